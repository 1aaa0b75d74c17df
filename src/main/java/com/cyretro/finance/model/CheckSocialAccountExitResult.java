/*
 * Plain holder of a boolean result, a user ID and an integer result code, each with a getter and a
 * setter and no logic linking them.
 */
package com.cyretro.finance.model;

public class CheckSocialAccountExitResult {
    private boolean result;

    private String UserID;

    private int resultCode;

    public boolean isResult() {
        return result;
    }

    public String getUserID() {
        return UserID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
