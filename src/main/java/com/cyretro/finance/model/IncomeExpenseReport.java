/*
 * Holds the totals of one report period: income, expense, accumulated and transfer amounts, plus
 * the period's year, month, quarter, week, date range and type codes. The nine-argument
 * constructor fills the core totals and the period. Callers fill the remaining fields through
 * setters, except ItemDate, ItemDateAsDate and yearGroup, which are public with no accessors and
 * are assigned directly. IncomeExpenseReportGroupYear extends this class to nest month and quarter
 * reports under a year.
 */
package com.cyretro.finance.model;

import java.util.Date;

// Class IncomeExpenseReport : Báo cáo thu chi theo từng tháng, quý, năm
public class IncomeExpenseReport {

    public IncomeExpenseReport() {
    }

    /**
     * ItemDate and ItemDateAsDate are set by neither constructor, and nothing here derives one
     * from the other, so callers must keep them consistent.
     */
    public String ItemDate;
    public Date ItemDateAsDate;

    /**
     * The first four parameters are doubles in the order accumulation, income, expense, transfer,
     * so swapped arguments still compile. Quarter, week, title, groupReportType, maxAmount,
     * lsAccountID and the separate transfer income and expense amounts keep their defaults (0 or
     * null).
     */
    public IncomeExpenseReport(double AccumulationAmount, double IncomeAmount, double ExpenseAmount, double tranferAmount, int Year, int Month, Date StartDate, Date EndDate, int type) {
        this.accumulationAmount = AccumulationAmount;
        this.incomeAmount = IncomeAmount;
        this.expenseAmount = ExpenseAmount;
        this.year = Year;
        this.month = Month;
        this.startDate = StartDate;
        this.endDate = EndDate;
        this.currentReportType = type;
        this.tranferAmount = tranferAmount;
    }

    public double getAccumulationAmount() {
        return accumulationAmount;
    }

    public int getCurrentReportType() {
        return currentReportType;
    }

    public Date getEndDate() {
        return endDate;
    }

    public double getExpenseAmount() {
        return expenseAmount;
    }

    public int getGroupReportType() {
        return groupReportType;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public String getLsAccountID() {
        return lsAccountID;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public int getMonth() {
        return month;
    }

    public int getQuarter() {
        return quarter;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

    public double getTranferAmount() {
        return tranferAmount;
    }

    public double getTranferExpenseAmount() {
        return tranferExpenseAmount;
    }

    public double getTranferIncomeAmount() {
        return tranferIncomeAmount;
    }

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public void setAccumulationAmount(double accumulationAmount) {
        this.accumulationAmount = accumulationAmount;
    }

    public void setCurrentReportType(int currentReportType) {
        this.currentReportType = currentReportType;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExpenseAmount(double expenseAmount) {
        this.expenseAmount = expenseAmount;
    }

    public void setGroupReportType(int groupReportType) {
        this.groupReportType = groupReportType;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public void setLsAccountID(String lsAccountID) {
        this.lsAccountID = lsAccountID;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTranferAmount(double tranferAmount) {
        this.tranferAmount = tranferAmount;
    }

    public void setTranferExpenseAmount(double tranferExpenseAmount) {
        this.tranferExpenseAmount = tranferExpenseAmount;
    }

    public void setTranferIncomeAmount(double tranferIncomeAmount) {
        this.tranferIncomeAmount = tranferIncomeAmount;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * desc: tổng tồn
     */
    private double accumulationAmount;
    /**
     * desc: tổng thu
     */
    private double incomeAmount;
    /**
     * desc: tổng chi
     */
    private double expenseAmount;

    /**
     * desc: tổng thu điều chỉnh
     */
    private double tranferIncomeAmount;

    /**
     * desc: tổng chi điều chỉnh
     */
    private double tranferExpenseAmount;
    /**
     * tranferAmount is set by the constructor, while tranferIncomeAmount and tranferExpenseAmount
     * are set only through their setters; nothing here keeps the three in step.
     */
    private double tranferAmount;

    private Date startDate;
    private Date endDate;
    private String title;
    private int currentReportType;
    /**
     * desc: loại nhóm
     */
    private int groupReportType;
    private int month;
    private int week;
    private int year;
    private int quarter;
    /**
     * maxAmount starts at 0 and changes only through setMaxAmount; no method here computes it from
     * the other amounts.
     */
    private double maxAmount;
    private String lsAccountID;


    /**
     * yearGroup is public with no accessor and no constructor sets it, so it stays 0 until a
     * caller assigns it.
     */
    public int yearGroup;
}
