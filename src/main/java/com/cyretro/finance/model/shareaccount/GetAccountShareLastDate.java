/*
 * Pairs an account id with a date string, and GetAccountShareParam holds a list of these so that
 * one request can carry a date per account. The empty constructor leaves both fields null until
 * they are set.
 */
package com.cyretro.finance.model.shareaccount;

public class GetAccountShareLastDate {
    private String accountID;
    private String lastDateGetData;

    public GetAccountShareLastDate() {
    }

    public GetAccountShareLastDate(String accountID, String lastDateGetData) {
        this.accountID = accountID;
        this.lastDateGetData = lastDateGetData;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getLastDateGetData() {
        return lastDateGetData;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setLastDateGetData(String lastDateGetData) {
        this.lastDateGetData = lastDateGetData;
    }
}
