package com.cyretro.finance.model;

/**
 * The current balance row of an account's history list.
 */
public class BalanceCurrentEntity extends FinanceTransaction {
    private Account selectAccount;
    private boolean search;

    public boolean isSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setSelectAccount(Account selectAccount) {
        this.selectAccount = selectAccount;
    }
}
