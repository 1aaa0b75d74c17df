/*
 * Holds a giver name with a maximum amount, a summed amount and a date, each set and read through
 * plain accessors. Both amounts are stored as given, so nothing here keeps maxAmount at or below
 * sumAmount.
 */
package com.cyretro.finance.model;

import java.util.Date;

public class GiverReportEntity {

    private String giver;

    private double maxAmount;
    private double sumAmount;
    private Date transactionDate;

    public String getGiver() {
        return giver;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getSumAmount() {
        return sumAmount;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setGiver(String giver) {
        this.giver = giver;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setSumAmount(double sumAmount) {
        this.sumAmount = sumAmount;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }
}
