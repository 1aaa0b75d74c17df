/*
 * Names the user and the account that a removal request applies to; the constructor sets both, and
 * setters can replace them.
 */
package com.cyretro.finance.model.shareaccount;

public class RemoveShareAccountParamObject {
    private String accountID;
    private String userId;

    /**
     * The user id comes first and the account id second, and both are Strings, so swapping them
     * still compiles.
     */
    public RemoveShareAccountParamObject(String userID, String accountId) {
        this.userId = userID;
        this.accountID = accountId;
    }

    public String getAccountID() {
        return this.accountID;
    }

    public String getUserID() {
        return this.userId;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }
}
