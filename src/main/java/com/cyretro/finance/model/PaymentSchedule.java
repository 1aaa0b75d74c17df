/*
 * Holds one saved loan schedule: the principal, rate, term in months, interest method and loan
 * date that define it, plus the total interest and the payment rows as a string. Every field is a
 * plain get/set pair with no checks, so nothing here keeps the summary values and the stored rows
 * in step.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * A saved loan repayment schedule; listPaymentSchedule holds its payments as JSON.
 */
public class PaymentSchedule {
    private String paymentScheduleID;
    private String paymentScheduleName;
    /**
     * The amount borrowed; no range is enforced, so zero or negative values are stored as given.
     */
    private double amount;
    private double interestRate;
    /**
     * Count of monthly periods, a plain int with no lower bound here.
     */
    private int termMonth;
    private int interestPaymentType;
    /**
     * Stored, not computed: changing amount, interestRate or termMonth leaves it as it was, so a
     * caller must recompute and set it.
     */
    private double totalInterest;
    private Date loanDate;
    /**
     * Raw text that this class never parses, so malformed content surfaces only where it is read
     * later.
     */
    private String listPaymentSchedule;

    public double getAmount() {
        return amount;
    }

    public int getInterestPaymentType() {
        return interestPaymentType;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public String getListPaymentSchedule() {
        return listPaymentSchedule;
    }

    public Date getLoanDate() {
        return loanDate;
    }

    public String getPaymentScheduleID() {
        return paymentScheduleID;
    }

    public String getPaymentScheduleName() {
        return paymentScheduleName;
    }

    public int getTermMonth() {
        return termMonth;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setInterestPaymentType(int interestPaymentType) {
        this.interestPaymentType = interestPaymentType;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public void setListPaymentSchedule(String listPaymentSchedule) {
        this.listPaymentSchedule = listPaymentSchedule;
    }

    public void setLoanDate(Date loanDate) {
        this.loanDate = loanDate;
    }

    public void setPaymentScheduleID(String paymentScheduleID) {
        this.paymentScheduleID = paymentScheduleID;
    }

    public void setPaymentScheduleName(String paymentScheduleName) {
        this.paymentScheduleName = paymentScheduleName;
    }

    public void setTermMonth(int termMonth) {
        this.termMonth = termMonth;
    }

    public void setTotalInterest(double totalInterest) {
        this.totalInterest = totalInterest;
    }
}
