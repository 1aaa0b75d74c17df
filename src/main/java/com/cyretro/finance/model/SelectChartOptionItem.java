/*
 * List row for the chart view built from option report entries, with separate income and expense
 * totals beside the list.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

import unnamed.ListItem;

public class SelectChartOptionItem implements ListItem {

    /**
     * Not summed into the totals here; whoever fills this row sets the list and both totals
     * separately.
     */
    private List<OptionReportItem> data;
    private double totalExpense;
    private double totalIncome;

    public SelectChartOptionItem() {
    }

    public List<OptionReportItem> getData() {
        return data;
    }

    @Override
    public int getItemType() {
        // Returns the same chart view type as SelectChartItem, so both share one row layout.
        return CommonEnum.ViewType.VIEW_TYPE_CHART.getValue();
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setData(List<OptionReportItem> data) {
        this.data = data;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
