/*
 * Holds the expense and income totals of one report row and the largest amount, and reports the
 * option-report view type through ListItem so a list adapter can pick its layout. Values arrive
 * only through the setters, and unset fields stay 0.0.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * The totals row of the income and expense option report, also one bar of its chart.
 */
public class OptionReportItem implements ListItem {
    private double sumExpenseAmount;
    private double sumIncomeAmount;
    /**
     * Kept apart from the two sums: setting either sum never changes it, so a caller must set it
     * too.
     */
    private double maxAmount;

    @Override
    public int getItemType() {
        return CommonEnum.ViewType.VIEW_TYPE_REPORT_OPTION.getValue();
    }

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
