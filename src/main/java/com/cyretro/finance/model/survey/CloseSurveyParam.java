/*
 * Holds the request body for closing a survey. Callers fill it through the setters or by writing
 * the public fields directly, and Gson turns it into JSON. Each @SerializedName fixes the JSON key
 * whatever the Java field is called. The keys here are PascalCase, while GetSurveyDetailParam uses
 * camelCase keys for the same fields, so the two types do not produce the same JSON. Getters and
 * setters only read and write the fields; nothing is checked or changed on the way.
 */
package com.cyretro.finance.model.survey;

import com.google.gson.annotations.SerializedName;

public class CloseSurveyParam {
    /**
     * string lưu project code
     */
    @SerializedName("ApplicationCode")
    public String applicationCode;

    /**
     * string
     */
    @SerializedName("ApplicationUrl")
    public String applicationUrl;
    /**
     * string :Loại thiết bị
     */
    @SerializedName("DeviceType")
    public String deviceType;

    /**
     string họ và tên người dùng
     */
    @SerializedName("FullName")
    public String fullName;

    /**
     * int: Chiều cao hiển thị (màn hình)
     */
    @SerializedName("Height")
    public int height;
    /**
     * string SĐT của khách hàng
     */
    @SerializedName("PhoneNumber")
    public String phoneNumber;
    /**
     * Sent under the key ServeyCustomID, spelled as written. Changing the annotation, not the Java
     * field, is what changes the key in the JSON.
     */
    @SerializedName("ServeyCustomID")
    public String ServeyCustomID;
    /**
     * string lưu session làm việc của khách hàng
     */
    @SerializedName("Token")
    public String token;
    @SerializedName("UserID")
    public String userID;
    @SerializedName("UserName")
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
     * Height is a primitive int, so an object whose height was never set still sends 0 rather than
     * leaving the key out.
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
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this.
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
