/*
 * List row for the chart view, holding the income/expense report entries to plot together with
 * separate income and expense totals.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

import unnamed.ListItem;

public class SelectChartItem implements ListItem {

    /**
     * Kept apart from the totals; nothing here sums this list into totalIncome or totalExpense, so
     * the caller keeps them consistent.
     */
    private List<IncomeExpenseReport> data;
    private double totalExpense;
    private double totalIncome;

    public SelectChartItem() {
    }

    public List<IncomeExpenseReport> getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // Same chart view type that SelectChartOptionItem returns.
        return CommonEnum.ViewType.VIEW_TYPE_CHART.getValue();
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setData(List<IncomeExpenseReport> data) {
        this.data = data;
    }


    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
