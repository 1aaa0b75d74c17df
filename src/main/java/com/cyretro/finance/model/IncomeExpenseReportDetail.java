/*
 * Represents one slice of an income or expense report: a category's total, its parent ID and name,
 * and display values such as chart colour, icon name, percent and group total. Its natural order
 * puts larger totalAmount first, so sorting a list of these places the biggest categories at the
 * head. Only compareTo has logic; percent and sumGroupAmount are stored as given, not computed
 * here.
 */
package com.cyretro.finance.model;

/**
 * Class thu chi báo cáo chi tiết nhóm
 */
public class IncomeExpenseReportDetail implements Comparable<IncomeExpenseReportDetail> {

    public IncomeExpenseReportDetail() {
    }

    public IncomeExpenseReportDetail(double totalAmount, String incomeExpenseParentID,
                                     String incomeExpenseParentName, int chartColor) {
        this.totalAmount = totalAmount;
        this.incomeExpenseParentID = incomeExpenseParentID;
        this.incomeExpenseParentName = incomeExpenseParentName;
        this.chartColor = chartColor;
    }

    /**
     * Compares the argument's total against this one's, which reverses the usual order. With this
     * at 100 and the other at 250, Double.compare(250, 100) is positive, so 250 sorts before 100.
     * A NaN total counts as largest and sorts first, and a null argument returns -1, placing this
     * object before it.
     */
    @Override
    public int compareTo(IncomeExpenseReportDetail incomeExpenseReportDetail) {
        if (incomeExpenseReportDetail != null)
            return Double.compare(incomeExpenseReportDetail.totalAmount, totalAmount);
        return -1;
    }

    /**
     * Same as the four-argument constructor except that chartColor stays 0.
     */
    public IncomeExpenseReportDetail(double totalAmount, String incomeExpenseParentID, String incomeExpenseParentName) {
        this.totalAmount = totalAmount;
        this.incomeExpenseParentID = incomeExpenseParentID;
        this.incomeExpenseParentName = incomeExpenseParentName;
    }

    public int getChartColor() {
        return chartColor;
    }

    public int getDictionaryKey() {
        return DictionaryKey;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getIncomeExpenseImageName() {
        return incomeExpenseImageName;
    }

    public String getIncomeExpenseParentID() {
        return incomeExpenseParentID;
    }

    public String getIncomeExpenseParentName() {
        return incomeExpenseParentName;
    }

    public double getPercent() {
        return percent;
    }

    public double getSumGroupAmount() {
        return sumGroupAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setChartColor(int chartColor) {
        this.chartColor = chartColor;
    }

    public void setDictionaryKey(int dictionaryKey) {
        DictionaryKey = dictionaryKey;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setIncomeExpenseImageName(String incomeExpenseImageName) {
        this.incomeExpenseImageName = incomeExpenseImageName;
    }

    public void setIncomeExpenseParentID(String incomeExpenseParentID) {
        this.incomeExpenseParentID = incomeExpenseParentID;
    }

    public void setIncomeExpenseParentName(String incomeExpenseParentName) {
        this.incomeExpenseParentName = incomeExpenseParentName;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setSumGroupAmount(double sumGroupAmount) {
        this.sumGroupAmount = sumGroupAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Tổng tiền thu hoặc chi từng khoản thu chi
     */
    private double totalAmount;

    /**
     * ID của khoản thu chi
     */
    private String incomeExpenseParentID;

    /**
     * Tên của khoản thu chi
     */
    private String incomeExpenseParentName;
    /**
     * Màu của thành phần thu chi trong biểu đồ
     */
    private int chartColor;
    /**
     * groupType, transactionType, isOther and DictionaryKey are set only through setters and start
     * at 0 or false.
     */
    private int groupType;

    /**
     * Tổng tiền nhóm
     */
    private double sumGroupAmount;

    /**
     * Phần trăm chi, thu của nhóm
     */
    private double percent;
    /**
     * Tên icon
     */
    private String incomeExpenseImageName;

    private int transactionType;

    private boolean isOther;
    private int DictionaryKey;
}
