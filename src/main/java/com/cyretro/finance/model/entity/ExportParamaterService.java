/*
 * String-based export request: account and user IDs, an email, an output file type code, and from
 * and to dates kept as strings, so callers format dates before setting them.
 */
package com.cyretro.finance.model.entity;

public class ExportParamaterService {
    private String AccountId;
    private String Email;
    /**
     * Stored exactly as given; no date parsing or format check happens here, and both dates start
     * null.
     */
    private String FromDate;
    private int OutputFileType;
    private String ToDate;
    private String UserId;



    public String getAccountId() {
        return AccountId;
    }

    public String getEmail() {
        return Email;
    }

    public String getFromDate() {
        return FromDate;
    }

    public int getOutputFileType() {
        return OutputFileType;
    }

    public String getToDate() {
        return ToDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setOutputFileType(int outputFileType) {
        OutputFileType = outputFileType;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
