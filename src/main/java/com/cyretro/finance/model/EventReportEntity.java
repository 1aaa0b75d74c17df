/*
 * Holds a per-event summary on top of BaseEntity: the event name, the first and last transaction
 * dates, an in-process flag, and the summed expense and income. The class contains no logic of its
 * own. Dates stay null and the sums stay 0 until the setters fill them.
 */
package com.cyretro.finance.model;

import java.util.Date;

public class EventReportEntity extends BaseEntity {
    private String eventName;
    private Date fromTransactionDate;
    private Date toTransactionDate;
    /**
     * The boolean field keeps the is prefix while its setter drops it (setInProcess), so any
     * lookup that builds the setter name from the field name will not find it.
     */
    private boolean isInProcess;
    /**
     * Both sums are doubles, so totals built from many amounts can carry binary rounding error.
     */
    private double sumExpenseAmount;
    private double sumIncomeAmount;

    public String getEventName() {
        return eventName;
    }

    public Date getFromTransactionDate() {
        return fromTransactionDate;
    }

    public double getSumExpenseAmount() {
        return sumExpenseAmount;
    }

    public double getSumIncomeAmount() {
        return sumIncomeAmount;
    }

    public Date getToTransactionDate() {
        return toTransactionDate;
    }

    public boolean isInProcess() {
        return isInProcess;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setFromTransactionDate(Date fromTransactionDate) {
        this.fromTransactionDate = fromTransactionDate;
    }

    public void setInProcess(boolean inProcess) {
        isInProcess = inProcess;
    }

    public void setSumExpenseAmount(double sumExpenseAmount) {
        this.sumExpenseAmount = sumExpenseAmount;
    }

    public void setSumIncomeAmount(double sumIncomeAmount) {
        this.sumIncomeAmount = sumIncomeAmount;
    }

    public void setToTransactionDate(Date toTransactionDate) {
        this.toTransactionDate = toTransactionDate;
    }

}
