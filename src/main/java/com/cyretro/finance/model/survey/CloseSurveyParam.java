package com.cyretro.finance.model.survey;

import unnamed.JsonFieldName;

/**
 * Request body for closing a survey; the JSON keys start with a capital letter, unlike
 * GetSurveyDetailParam, which sends lower-case keys for most of the same fields.
 */
public class CloseSurveyParam {
    /**
     * string lưu project code
     */
    @JsonFieldName("ApplicationCode")
    public String applicationCode;

    /**
     * string
     */
    @JsonFieldName("ApplicationUrl")
    public String applicationUrl;
    /**
     * string :Loại thiết bị
     */
    @JsonFieldName("DeviceType")
    public String deviceType;

    /**
     string họ và tên người dùng
     */
    @JsonFieldName("FullName")
    public String fullName;

    /**
     * int: Chiều cao hiển thị (màn hình)
     */
    @JsonFieldName("Height")
    public int height;
    /**
     * string SĐT của khách hàng
     */
    @JsonFieldName("PhoneNumber")
    public String phoneNumber;
    /**
     * Sent under the key "ServeyCustomID" with this spelling, so renaming the key would stop it
     * matching the same survey ID used in SurveyCustom.
     */
    @JsonFieldName("ServeyCustomID")
    public String ServeyCustomID;
    /**
     * string lưu session làm việc của khách hàng
     */
    @JsonFieldName("Token")
    public String token;
    /**
     * The key is "UserID" here but "UserId" in GetSurveyActiveParam, so the two must not be
     * assumed interchangeable.
     */
    @JsonFieldName("UserID")
    public String userID;
    @JsonFieldName("UserName")
    public String userName;

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getApplicationUrl() {
        return applicationUrl;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Zero when never set, since height is a primitive int.
     */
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
     * The field name starts with a capital letter, so this assigns without needing this.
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
