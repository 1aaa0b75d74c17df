/*
 * Report group row for an income or expense total: a category name and type, a transaction type, a
 * movement amount, and two currency code and symbol pairs, a source pair and a to pair. Every
 * value is set by the caller; nothing here converts, sums or checks them, and the child items
 * passed to the constructor do not affect any field.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

public class EventReportTotalExpenseInCome extends EventReportEntityBase {


    /**
     * Stored only; getItemType below does not read it, so setting it does not change the reported
     * view type.
     */
    private int viewType;
    private int transactionType;
    private String incomeExpenseCategoryName;
    private int incomeExpenseCategoryType;
    /**
     * Stored as a double exactly as given; no rounding or currency conversion happens here.
     */
    private double movementAmount;
    private String currencyCode;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public String getToCurrencySymbol() {
        return toCurrencySymbol;
    }

    private String currencySymbol;
    /**
     * Each half of the to pair is set separately from the other and from the source pair; no
     * setter checks that a code and its symbol match.
     */
    private String toCurrencyCode;

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.toCurrencyCode = toCurrencyCode;
    }

    public void setToCurrencySymbol(String toCurrencySymbol) {
        this.toCurrencySymbol = toCurrencySymbol;
    }

    private String toCurrencySymbol;

    public EventReportTotalExpenseInCome(String title, List<EventReportTransaction> items) {
        super(title, items);
    }

    public int getViewType() {
        return viewType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public String getIncomeExpenseCategoryName() {
        return incomeExpenseCategoryName;
    }

    public int getIncomeExpenseCategoryType() {
        return incomeExpenseCategoryType;
    }

    public double getMovementAmount() {
        return movementAmount;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
        this.incomeExpenseCategoryName = incomeExpenseCategoryName;
    }

    public void setIncomeExpenseCategoryType(int incomeExpenseCategoryType) {
        this.incomeExpenseCategoryType = incomeExpenseCategoryType;
    }

    public void setMovementAmount(double movementAmount) {
        this.movementAmount = movementAmount;
    }

    /**
     * Always VIEW_TYPE_TOTAL_INCOME, whatever transactionType or viewType hold.
     */
    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_INCOME.getValue();
    }
}
