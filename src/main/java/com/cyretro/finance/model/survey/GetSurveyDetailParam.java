/*
 * Holds the request for one survey's detail. It has the same fields and types as CloseSurveyParam
 * but camelCase JSON keys, except ServeyCustomID, which keeps its capitals. Gson writes each field
 * under its @SerializedName key. A default Gson leaves null strings out of the output, while
 * height, being an int, is always written and is 0 if never set. The accessors only pass values
 * through, so a caller can equally write the public fields directly.
 */
package com.cyretro.finance.model.survey;

import com.google.gson.annotations.SerializedName;

public class GetSurveyDetailParam {
    /**
     * string
     */
    @SerializedName("applicationCode")
    public String applicationCode;
    /**
     * The key is applicationUrl with a lowercase url, unlike ApplicationURL in
     * GetSurveyActiveParam.
     */
    @SerializedName("applicationUrl")
    public String applicationUrl;

    /**
     * string
     */
    @SerializedName("deviceType")
    public String deviceType;

    /**
     * string
     */
    @SerializedName("fullName")
    public String fullName;

    /**
     * int : chiều cao màn hình hiển thị
     */
    @SerializedName("height")
    public int height;
    /**
     * string SĐT của khách hàng
     */
    @SerializedName("phoneNumber")
    public String phoneNumber;
    /**
     * string ID của servey
     */
    @SerializedName("ServeyCustomID")
    public String ServeyCustomID;
    /**
     * The session string goes under the key token and is sent exactly as given, with no trimming
     * or check in this class.
     */
    @SerializedName("token")
    public String token;
    @SerializedName("userID")
    public String userID;
    @SerializedName("userName")
    public String userName;

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    /**
     * Returns a String, whereas GetSurveyActiveParam holds deviceType as an int.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public String getFullName() {
        return fullName;
    }

    public int getHeight() {
        return height;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getServeyCustomID() {
        return ServeyCustomID;
    }

    public String getToken() {
        return token;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setApplicationUrl(String applicationUrl) {
        this.applicationUrl = applicationUrl;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Writes the capitalised field, which Gson sends under the key ServeyCustomID.
     */
    public void setServeyCustomID(String serveyCustomID) {
        ServeyCustomID = serveyCustomID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
