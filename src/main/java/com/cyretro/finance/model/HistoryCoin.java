/*
 * Holds one coin transaction record, with each field behind plain accessors. The record has a user
 * id, numeric ids and type, a creation date kept as a String, a coin count, an expense flag and
 * extra text. It is Serializable, and as a ListItem its getItemType returns a fixed value.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

import unnamed.ListItem;

public class HistoryCoin implements ListItem, Serializable {

    private String UserId;
    private int TransactionCoinID;
    private int TransactionType;
    /**
     * Kept as text. Nothing here parses it or checks its format.
     */
    private String IsoCreateDate;
    private int TransactionCoin;
    /**
     * Read through isExpense and written through setExpense, and starts false.
     */
    private boolean IsExpense;
    private String ExtraInfo;
    public String getExtraInfo() {
        return ExtraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        ExtraInfo = extraInfo;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getTransactionCoinID() {
        return TransactionCoinID;
    }

    public void setTransactionCoinID(int transactionCoinID) {
        TransactionCoinID = transactionCoinID;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public String getIsoCreateDate() {
        return IsoCreateDate;
    }

    public void setIsoCreateDate(String isoCreateDate) {
        IsoCreateDate = isoCreateDate;
    }

    public int getTransactionCoin() {
        return TransactionCoin;
    }

    public void setTransactionCoin(int transactionCoin) {
        TransactionCoin = transactionCoin;
    }

    public boolean isExpense() {
        return IsExpense;
    }

    public void setExpense(boolean expense) {
        IsExpense = expense;
    }

    @Override
    public int getItemType() {
        // Literal 1 for every instance. Unlike GroupReportItem and IncludeDebtLoanItem, it is not
        // taken from CommonEnum.ViewType, so a change to that enum does not reach this value.
        return 1;
    }

}
