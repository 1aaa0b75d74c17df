/*
 * Holds the arguments for confirming a shared account: user, account and admin ids plus an integer
 * confirm type. It can be built empty and filled through setters, or filled all at once by the
 * four-argument constructor.
 */
package com.cyretro.finance.model.shareaccount;

public class ConfirmShareAccountParamObject {
    private String accountID;
    private String adminID;
    /**
     * Stays 0 when the no-arg constructor is used and the setter is never called.
     */
    private int confirmType;
    private String userID;

    public ConfirmShareAccountParamObject() {
    }

    /**
     * The argument order is userID, accountID, adminID, confirmType, which differs from the field
     * declaration order, so positional calls must follow this signature.
     */
    public ConfirmShareAccountParamObject(String userID, String accountID, String adminID, int confirmType) {
        this.userID = userID;
        this.accountID = accountID;
        this.adminID = adminID;
        this.confirmType = confirmType;
    }

    public String getAccountID() {
        return this.accountID;
    }

    public String getAdminID() {
        return this.adminID;
    }

    public int getConfirmType() {
        return this.confirmType;
    }

    public String getUserID() {
        return this.userID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAdminID(String adminID) {
        this.adminID = adminID;
    }

    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
