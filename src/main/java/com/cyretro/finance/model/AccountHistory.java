package com.cyretro.finance.model;

/**
 * A saved state of a saving account, kept each time its terms change; the account's current term
 * can stand in the same list as one. Synced under the keys that AccountHistorySerializer writes.
 */
public class AccountHistory extends Account {
    private String AccountHistoryID;

    public String getAccountHistoryID() {
        return AccountHistoryID;
    }

    public void setAccountHistoryID(String accountHistoryID) {
        AccountHistoryID = accountHistoryID;
    }
}
