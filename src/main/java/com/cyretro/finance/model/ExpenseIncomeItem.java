/*
 * A list entry that bundles up to four report parts: an income/expense report, pie-chart data, a
 * line-chart item and a detail group. Every instance reports the expense-income status view type.
 * The fields are public and also have getters and setters, so they can be assigned either way. Any
 * part that is not set stays null, and nothing here checks which parts are filled.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;
import unnamed.IncomeReportItem;
import unnamed.PieChartDashBoardData;

public class ExpenseIncomeItem implements ListItem {
    public IncomeExpenseReport incomeExpense;
    public PieChartDashBoardData pieChartDashBoard;
    public IncomeReportItem lineChartItem;
    public IncomeExpenseReportDetailGroup incomeExpenseReportDetailGroup;

    /**
     * The view type is fixed and does not depend on which of the four fields are set, so code
     * rendering this type must allow for null parts.
     */
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_EXPENSE_INCOME_STASTUS.getValue();
    }

    public IncomeExpenseReport getIncomeExpense() {
        return incomeExpense;
    }

    public IncomeExpenseReportDetailGroup getIncomeExpenseReportDetailGroup() {
        return incomeExpenseReportDetailGroup;
    }

    public IncomeReportItem getLineChartItem() {
        return lineChartItem;
    }

    public PieChartDashBoardData getPieChartDashBoard() {
        return pieChartDashBoard;
    }

    public void setIncomeExpense(IncomeExpenseReport incomeExpense) {
        this.incomeExpense = incomeExpense;
    }

    public void setIncomeExpenseReportDetailGroup(IncomeExpenseReportDetailGroup incomeExpenseReportDetailGroup) {
        this.incomeExpenseReportDetailGroup = incomeExpenseReportDetailGroup;
    }

    public void setLineChartItem(IncomeReportItem lineChartItem) {
        this.lineChartItem = lineChartItem;
    }

    public void setPieChartDashBoard(PieChartDashBoardData pieChartDashBoard) {
        this.pieChartDashBoard = pieChartDashBoard;
    }
}
