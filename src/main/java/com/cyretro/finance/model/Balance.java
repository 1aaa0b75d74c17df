/*
 * Carries one Balance row as plain fields, each with its own getter and setter.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * A row of the Balance table: an account's opening, movement and closing amount at one transaction.
 */
public class Balance {
    private int balanceID;
    private String accountID;
    private String transactionID;
    /**
     * Holds the caller's Date object, not a copy, so later changes to that object show through
     * getTransactionDate.
     */
    private Date transactionDate;
    /**
     * The three amounts are independent here. Setting opening or movement neither computes nor
     * checks closingAmount, which stays as last set.
     */
    private double openingAmount;
    private double movementAmount;
    private double closingAmount;

    public String getAccountID() {
        return accountID;
    }

    public int getBalanceID() {
        return balanceID;
    }

    public double getClosingAmount() {
        return closingAmount;
    }

    public double getMovementAmount() {
        return movementAmount;
    }

    public double getOpeningAmount() {
        return openingAmount;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setBalanceID(int balanceID) {
        this.balanceID = balanceID;
    }

    public void setClosingAmount(double closingAmount) {
        this.closingAmount = closingAmount;
    }

    public void setMovementAmount(double movementAmount) {
        this.movementAmount = movementAmount;
    }

    public void setOpeningAmount(double openingAmount) {
        this.openingAmount = openingAmount;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
