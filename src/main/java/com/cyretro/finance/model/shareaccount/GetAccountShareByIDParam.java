/*
 * Request fields that name one shared account by its id for a user, plus a date string.
 * GetAccountShareParamRoot nests this object under its param field.
 */
package com.cyretro.finance.model.shareaccount;

public class GetAccountShareByIDParam {
    private String accountID;
    private String lastDateGetData;
    /**
     * This field is spelled userId, while ConfirmShareAccountParamObject and
     * ShareAccountParamObject spell it userID, so field-name mapping differs between them.
     */
    private String userId;

    public String getAccountID() {
        return accountID;
    }

    public String getLastDateGetData() {
        return lastDateGetData;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setLastDateGetData(String lastDateGetData) {
        this.lastDateGetData = lastDateGetData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
