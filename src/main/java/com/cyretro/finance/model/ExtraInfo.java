package com.cyretro.finance.model;

import unnamed.JsonFieldName;

/**
 * One ranking band. Percent applies when a value is above the Expense or Income threshold in
 * EventDateSetting.
 */
public class ExtraInfo {

    @JsonFieldName("Percent")
    private int percent;

    @JsonFieldName("Expense")
    private long expense;

    @JsonFieldName("Income")
    private long income;

    /**
     * The thresholds are long, while the amounts compared against them are double.
     */
    public long getExpense() {
        return expense;
    }

    public long getIncome() {
        return income;
    }

    public int getPercent() {
        return percent;
    }

    public void setExpense(long expense) {
        this.expense = expense;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
