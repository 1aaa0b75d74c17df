package com.cyretro.finance.model;

/**
 * The income and expense totals row at the top of an account's history list.
 */
public class MoneyIncomeExpenseEntity extends FinanceTransaction {
    private double totalIncome;
    private double totalExpense;

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
