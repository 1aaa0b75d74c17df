/*
 * One threshold row used by EventDateSetting's ranking: a Percent paired with Expense and Income
 * amounts stored as longs. Keys missing from the JSON leave the value at 0.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class ExtraInfo {

    @SerializedName("Percent")
    private int percent;

    @SerializedName("Expense")
    private long expense;

    @SerializedName("Income")
    private long income;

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
