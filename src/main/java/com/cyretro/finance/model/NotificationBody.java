/*
 * Serializable holder for the data carried with a notification. It records an account ID, name and
 * avatar; content, URL and trigger name; a share code; counts of transactions, users, trial days
 * and coins; a push notification ID; and a start and end date. Every field has a matching getter
 * and setter that store and return the value unchanged. No validation or defaults are applied, so
 * strings and dates stay null and ints stay 0 until they are set.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import java.util.Date;

public class NotificationBody implements Serializable {
    /**
     * The fields use capitalized names, so most setters can assign by the bare field name: their
     * lowercase parameters do not shadow the fields.
     */
    private String AccountID;
    private String AccountName;
    private String Avatar;
    private String URL;
    private String TriggerName;
    private String Content;
    private String ShareCode;
    private int TransactionType;
    private int TrialDay;
    private int CountTransaction;
    private int PushNotificationID;
    private int TotalUser;
    private int Coin;

    /**
     * Both Date fields keep the reference passed in, so a caller who changes that Date afterwards
     * also changes it here.
     */
    private Date EndDate;
    private Date StardDate;

    public String getAccountID() {
        return AccountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public int getCoin() {
        return Coin;
    }

    public String getContent() {
        return Content;
    }

    public int getCountTransaction() {
        return CountTransaction;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public int getPushNotificationID() {
        return PushNotificationID;
    }

    public String getShareCode() {
        return ShareCode;
    }

    public Date getStardDate() {
        return StardDate;
    }

    public int getTotalUser() {
        return TotalUser;
    }

    public int getTransactionType() {
        return TransactionType;
    }

    public int getTrialDay() {
        return TrialDay;
    }

    public String getTriggerName() {
        return TriggerName;
    }

    public String getURL() {
        return URL;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setCoin(int coin) {
        Coin = coin;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setCountTransaction(int countTransaction) {
        CountTransaction = countTransaction;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public void setPushNotificationID(int pushNotificationID) {
        PushNotificationID = pushNotificationID;
    }

    public void setShareCode(String shareCode) {
        ShareCode = shareCode;
    }

    public void setStardDate(Date stardDate) {
        StardDate = stardDate;
    }

    public void setTotalUser(int totalUser) {
        TotalUser = totalUser;
    }

    public void setTransactionType(int transactionType) {
        TransactionType = transactionType;
    }

    public void setTrialDay(int trialDay) {
        TrialDay = trialDay;
    }

    public void setTriggerName(String triggerName) {
        TriggerName = triggerName;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setURL(String URL) {
        this.URL = URL;
    }
}
