/*
 * Mutable holder that pairs an int request code with an account ID string, built either through
 * the two-argument constructor or empty and then filled by the setters.
 */
package com.cyretro.finance.model;

public class AccountNotifyCodeObject {
    private int requestCode;
    private String accountID;

    public AccountNotifyCodeObject(int requestCode, String accountID) {
        this.requestCode = requestCode;
        this.accountID = accountID;
    }

    /**
     * Leaves requestCode at 0 and accountID null until the setters run.
     */
    public AccountNotifyCodeObject() {
    }

    public String getAccountID() {
        return accountID;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
