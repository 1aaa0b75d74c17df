/*
 * Holds one payee or giver row: a name, its summed amount and the largest amount. It also holds
 * the view type that marks the row kind and, for the header, the time option and its date range.
 * Every field is filled through a setter; numbers default to 0 and references to null.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * A row of the payee and giver report; the header row carries the time range.
 */
public class PayeeGiverReportEntity {
    private String payerGiver;
    private String searchAmount;
    private double sumAmount;
    /**
     * Set independently of sumAmount; nothing here keeps sumAmount at or below it.
     */
    private double maxAmount;
    private int viewType;
    /**
     * Pairs with dateFrom and dateTo, but this class never derives the dates from it, so a caller
     * changing one must set the others.
     */
    private int typeTime;
    private Date dateFrom;
    private Date dateTo;

    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public String getPayerGiver() {
        return payerGiver;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public int getTypeTime() {
        return typeTime;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setPayerGiver(String payerGiver) {
        this.payerGiver = payerGiver;
    }

    public void setSearchAmount(String searchAmount) {
        this.searchAmount = searchAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setTypeTime(int typeTime) {
        this.typeTime = typeTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
