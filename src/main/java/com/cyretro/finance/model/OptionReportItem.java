package com.cyretro.finance.model;

/**
 * One bar of the income and expense option report.
 */
public class OptionReportItem {
    private double sumExpenseAmount;
    private double sumIncomeAmount;
    private double maxAmount;

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getSumExpenseAmount() {
        return sumExpenseAmount;
    }

    public double getSumIncomeAmount() {
        return sumIncomeAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setSumExpenseAmount(double sumExpenseAmount) {
        this.sumExpenseAmount = sumExpenseAmount;
    }

    public void setSumIncomeAmount(double sumIncomeAmount) {
        this.sumIncomeAmount = sumIncomeAmount;
    }
}
