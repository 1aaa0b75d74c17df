package com.cyretro.finance.model;

import unnamed.JsonFieldName;

/**
 * Maps the server response when activating a web account. Each field is bound to a capitalised
 * JSON key through JsonFieldName.
 */
public class AcctiveWebAccountStateRes {
    @JsonFieldName("Success")
    private boolean success;
    @JsonFieldName("DbTransactionId")
    private int dbTransactionId;
    @JsonFieldName("ErrorCode")
    private String errorCode;
    @JsonFieldName("Message")
    private String message;
    @JsonFieldName("MessageId")
    private String messageId;
    @JsonFieldName("IsExistAccount")
    private boolean isExistAccount;
    @JsonFieldName("LoginProvider")
    private int loginProvider;
    @JsonFieldName("IsExistedEmail")
    private boolean isExistedEmail;
    @JsonFieldName("ExistedEmail")
    private String existedEmail;
    /**
     * Boxed Integer, so a missing ConvertDataRequired stays null, unlike the int fields, which
     * default to 0.
     */
    @JsonFieldName("ConvertDataRequired")
    private Integer convertDataRequired;
    @JsonFieldName("ConvertDataState")
    private int convertDataState;
    /**
     * The access and refresh tokens are kept as plain strings in this object.
     */
    @JsonFieldName("AccessToken")
    private String accessToken;
    @JsonFieldName("RefreshToken")
    private String refreshToken;

    /**
     * Two overloads share one name. The boolean one sets isExistedEmail and the String one sets
     * existedEmail.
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
