/*
 * Gson target whose fields are filled from the PascalCase JSON keys named in each @SerializedName,
 * such as Success and AccessToken. It carries a success flag, a transaction ID, an error code,
 * message and message ID, facts about an existing account or email and the login provider, data
 * conversion fields, and an access and refresh token pair. Apart from the overloaded setter, each
 * field has a plain getter and setter.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class AcctiveWebAccountStateRes {
    /**
     * When a key is missing from the JSON, a primitive field keeps its Java default: success reads
     * false and the int fields read 0.
     */
    @SerializedName("Success")
    private boolean success;
    @SerializedName("DbTransactionId")
    private int dbTransactionId;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Message")
    private String message;
    @SerializedName("MessageId")
    private String messageId;
    @SerializedName("IsExistAccount")
    private boolean isExistAccount;
    @SerializedName("LoginProvider")
    private int loginProvider;
    @SerializedName("IsExistedEmail")
    private boolean isExistedEmail;
    @SerializedName("ExistedEmail")
    private String existedEmail;
    /**
     * Boxed Integer, unlike the other numbers, so a missing or null ConvertDataRequired leaves it
     * null and can be told apart from 0. Unboxing it into an int while it is null throws
     * NullPointerException.
     */
    @SerializedName("ConvertDataRequired")
    private Integer convertDataRequired;
    @SerializedName("ConvertDataState")
    private int convertDataState;
    /**
     * Null when the response has no AccessToken key. RefreshToken below behaves the same way.
     */
    @SerializedName("AccessToken")
    private String accessToken;
    @SerializedName("RefreshToken")
    private String refreshToken;

    /**
     * setExistedEmail is overloaded. The boolean form sets isExistedEmail and the String form
     * below sets existedEmail, so the argument type alone decides which field changes.
     */
    public void setExistedEmail(boolean existedEmail) {
        isExistedEmail = existedEmail;
    }

    public void setExistedEmail(String existedEmail) {
        this.existedEmail = existedEmail;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getConvertDataRequired() {
        return convertDataRequired;
    }

    public int getConvertDataState() {
        return convertDataState;
    }

    public int getDbTransactionId() {
        return dbTransactionId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getExistedEmail() {
        return existedEmail;
    }

    public int getLoginProvider() {
        return loginProvider;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public boolean isExistAccount() {
        return isExistAccount;
    }

    public boolean isExistedEmail() {
        return isExistedEmail;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setConvertDataRequired(Integer convertDataRequired) {
        this.convertDataRequired = convertDataRequired;
    }

    public void setConvertDataState(int convertDataState) {
        this.convertDataState = convertDataState;
    }

    public void setDbTransactionId(int dbTransactionId) {
        this.dbTransactionId = dbTransactionId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExistAccount(boolean existAccount) {
        isExistAccount = existAccount;
    }

    public void setLoginProvider(int loginProvider) {
        this.loginProvider = loginProvider;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
