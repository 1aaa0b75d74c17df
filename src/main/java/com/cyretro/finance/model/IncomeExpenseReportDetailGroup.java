/*
 * Groups the detail rows of one transaction type for a list screen: the rows shown in the list,
 * the rows fed to a chart, the date range, sum and maximum amounts, and pie chart data. As a
 * ListItem it always reports the same view type. Its lists are stored by reference as passed, so
 * later changes by the caller show through.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;
import java.util.List;

import unnamed.ListItem;
import unnamed.PieChartDashBoardData;

/**
 * Class thu chi báo cáo chi tiết
 */
public class IncomeExpenseReportDetailGroup implements ListItem {

    public IncomeExpenseReportDetailGroup() {
    }

    /**
     * Stores both list references as passed, without copying. Dates, sum, max amount and chart
     * data stay at their defaults until set.
     */
    public IncomeExpenseReportDetailGroup(int transactionType, List<IncomeExpenseReportDetail> lsReportDetail,
                                          List<IncomeExpenseReportDetail> lsReportChart) {
        this.transactionType = transactionType;
        this.lsReportDetail = lsReportDetail;
        this.lsReportChart = lsReportChart;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Returns the same enum value for every instance regardless of transactionType, so income and
     * expense groups share one view type.
     */
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_EXPENSE_INCOME_STASTUS.getValue();
    }

    public List<IncomeExpenseReportDetail> getLsReportChart() {
        return lsReportChart;
    }

    public List<IncomeExpenseReportDetail> getLsReportDetail() {
        return lsReportDetail;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public PieChartDashBoardData getPieChartDashBoard() {
        return pieChartDashBoard;
    }

    public Date getStartDate() {
        return startDate;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setLsReportChart(List<IncomeExpenseReportDetail> lsReportChart) {
        this.lsReportChart = lsReportChart;
    }

    public void setLsReportDetail(List<IncomeExpenseReportDetail> lsReportDetail) {
        this.lsReportDetail = lsReportDetail;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setPieChartDashBoard(PieChartDashBoardData pieChartDashBoard) {
        this.pieChartDashBoard = pieChartDashBoard;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Danh sách báo cáo chi tiết (nhóm mục: chi, nhóm mục: thu)
     */
    private List<IncomeExpenseReportDetail> lsReportDetail;
    /**
     * incomeExpense is public with no accessor and no constructor sets it, so it stays null until
     * assigned directly.
     */
    public IncomeExpenseReport incomeExpense;

    /**
     * Danh sách biểu đồ chi tiết
     */
    private List<IncomeExpenseReportDetail> lsReportChart;

    /**
     * Ngày bắt đầu
     */
    private Date startDate;

    /**
     * Ngày kết thúc
     */
    private Date endDate;

    private double maxAmount;

    /**
     * Type giao dịch
     */
    private int transactionType;

    /**
     * sumAmount and maxAmount are stored as given and are not derived from lsReportDetail or
     * lsReportChart here.
     */
    private double sumAmount;
    /**
     * Thông tin biểu đồ
     */
    public PieChartDashBoardData pieChartDashBoard;
}
