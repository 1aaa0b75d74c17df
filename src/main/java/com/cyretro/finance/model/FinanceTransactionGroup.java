/*
 * Holds one date's totals: the date as text, total expense, total income and a currency symbol.
 */
package com.cyretro.finance.model;

public class FinanceTransactionGroup {
    private String TransactionYMDDate;
    private double TotalExpense;
    private double TotalIncome;
    private String Symbol;

    public FinanceTransactionGroup() {
    }
    /**
     * The parameter order is date, income, expense, symbol, while the fields declare expense
     * before income. Both amounts are doubles, so swapping them still compiles and silently
     * exchanges the totals.
     */
    public FinanceTransactionGroup(String transactionYMDDate, double totalIncome, double totalExpense , String symbol) {
        this.TransactionYMDDate = transactionYMDDate;
        this.TotalIncome = totalIncome;
        this.TotalExpense = totalExpense;
        this.Symbol = symbol;
    }

    public String getSymbol() {
        return Symbol;
    }

    public double getTotalExpense() {
        return TotalExpense;
    }

    public double getTotalIncome() {
        return TotalIncome;
    }

    public String getTransactionYMDDate() {
        return TransactionYMDDate;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTotalExpense(double totalExpense) {
        TotalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        TotalIncome = totalIncome;
    }

    public void setTransactionYMDDate(String transactionYMDDate) {
        TransactionYMDDate = transactionYMDDate;
    }
}
