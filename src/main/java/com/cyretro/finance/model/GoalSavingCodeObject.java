/*
 * Pairs an int request code with an account id. Use either the constructor that takes requestCode
 * first and then accountID, or the no-argument one followed by setters; the no-argument one leaves
 * accountID null and requestCode 0.
 */
package com.cyretro.finance.model;

public class GoalSavingCodeObject {
    private String accountID;
    private int requestCode;

    public GoalSavingCodeObject(int requestCode, String accountID) {
        this.requestCode = requestCode;
        this.accountID = accountID;
    }

    public GoalSavingCodeObject() {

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
