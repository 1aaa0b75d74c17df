/*
 * Holds one entry of a loan payment schedule, filled entirely through setters. No amount is
 * derived here: the total, balance and interest are each stored as given.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * One payment of a loan schedule.
 */
public class ListPaymentSchedule {
    /**
     * The Date reference is stored and returned as is, so changing it outside also changes this
     * entry.
     */
    private Date paymentDate;
    private boolean payment;
    private double principleAmount;
    private double interestAmount;
    /**
     * Not computed from principle and interest: a principle of 1,000,000 and interest of 50,000
     * give a total of 1,050,000 only if the caller sets it so.
     */
    private double totalPaymentAmount;
    private double debtBalanceAmount;

    public double getDebtBalanceAmount() {
        return debtBalanceAmount;
    }

    public double getInterestAmount() {
        return interestAmount;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public double getPrincipleAmount() {
        return principleAmount;
    }

    public double getTotalPaymentAmount() {
        return totalPaymentAmount;
    }

    public void setDebtBalanceAmount(double debtBalanceAmount) {
        this.debtBalanceAmount = debtBalanceAmount;
    }

    public void setInterestAmount(double interestAmount) {
        this.interestAmount = interestAmount;
    }

    public void setPayment(boolean payment) {
        this.payment = payment;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setPrincipleAmount(double principleAmount) {
        this.principleAmount = principleAmount;
    }

    public void setTotalPaymentAmount(double totalPaymentAmount) {
        this.totalPaymentAmount = totalPaymentAmount;
    }
}
