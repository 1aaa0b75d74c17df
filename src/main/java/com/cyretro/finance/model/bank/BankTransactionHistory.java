package com.cyretro.finance.model.bank;

import com.cyretro.finance.model.FinanceTransaction;

import java.util.List;

/**
 * One page of the transactions read from the user's linked bank accounts, with how many there are
 * in all.
 */
public class BankTransactionHistory {
    private List<FinanceTransaction> Transactions;
    private int TotalCount;

    public List<FinanceTransaction> getTransactions() {
        return Transactions;
    }

    public int getTotalCount() {
        return TotalCount;
    }
}
