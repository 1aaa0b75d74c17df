package com.cyretro.finance.model;

/**
 * The current balance row of an account's history list.
 */
public class BalanceCurrentEntity extends FinanceTransaction {
    private Account selectAccount;

    public void setSelectAccount(Account selectAccount) {
        this.selectAccount = selectAccount;
    }
}
