package com.cyretro.finance.model;

/**
 * The financial analysis settings of a user sent to the server, as JSON in Data.
 */
public class AnalysisReportSettingRequest {
    private String UserID;
    private String Data;

    public String getData() {
        return Data;
    }

    public String getUserID() {
        return UserID;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
