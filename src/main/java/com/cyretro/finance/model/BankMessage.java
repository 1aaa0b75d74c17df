/*
 * Plain holder for one bank message suggestion: bank id, text, amount, currency code and an Iso
 * date string, each with a getter and setter. A constant list item type places it in a mixed list.
 */
package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 * A bank SMS read into a transaction suggestion, as the scan service returns it.
 */
public class BankMessage implements ListItem {
    private String BankID;
    private String Content;
    /**
     * A double, so it carries binary rounding error; no scale for the currency code is applied
     * here.
     */
    private double Amount;
    private String CurrencyCode;
    /**
     * Stays a string; nothing here parses it into a date.
     */
    private String IsoTransactionDate;

    /**
     * Returns a literal, so every instance shares one row kind; the adapter's type numbers must
     * stay in step with it.
     */
    @Override
    public int getItemType() {
        // The bank message row of BankMessageAdapter.
        return 1;
    }

    public double getAmount() {
        return Amount;
    }

    public String getBankID() {
        return BankID;
    }

    public String getContent() {
        return Content;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getIsoTransactionDate() {
        return IsoTransactionDate;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public void setIsoTransactionDate(String isoTransactionDate) {
        IsoTransactionDate = isoTransactionDate;
    }
}
