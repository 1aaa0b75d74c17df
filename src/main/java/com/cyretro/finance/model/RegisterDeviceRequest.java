/*
 * Carries the data for registering a device: a user ID, the current device token, the previously
 * held token, an int device type and a mobile ID, all set at construction and changeable through
 * setters.
 */
package com.cyretro.finance.model;

public class RegisterDeviceRequest {
    private String userID;
    private String deviceToken;
    private String oldDeviceToken;
    private int deviceType;
    private String mobileID;
    /**
     * The second argument is the current token and the fourth the old one; both are Strings, so
     * swapping them still compiles. Without an empty constructor, every instance starts from this
     * one.
     */
    public RegisterDeviceRequest(String userID, String deviceToken, int deviceType, String oldDeviceToken, String mobileID) {
        this.userID = userID;
        this.deviceToken = deviceToken;
        this.deviceType = deviceType;
        this.oldDeviceToken = oldDeviceToken;
        this.mobileID = mobileID;
    }
    public String getDeviceToken() {
        return deviceToken;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getMobileID() {
        return mobileID;
    }

    public String getOldDeviceToken() {
        return oldDeviceToken;
    }

    public String getUserID() {
        return userID;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setMobileID(String mobileID) {
        this.mobileID = mobileID;
    }

    public void setOldDeviceToken(String oldDeviceToken) {
        this.oldDeviceToken = oldDeviceToken;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
