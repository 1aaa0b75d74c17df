/*
 * Holds one error report as plain strings: an id, a title, a user name, a message, a stack trace,
 * the time of the error, and the device id, OS, device name and app version. An instance is either
 * built empty and filled through the setters, or built in one step by the ten-argument
 * constructor. ErrorLogDataWrapper groups instances into a list. Nothing is validated, so any
 * field may be null.
 */
package com.cyretro.finance.model;

public class ErrorLogData {
    /**
     * id lỗi
     */
    private String ErrorID;
    /**
     * Tiêu đề lỗi
     */
    private String Title;
    /**
     * Tên người dùng
     */
    private String UserName;
    /**
     * Mô tả lỗi
     */
    private String ErrorMessage;
    /**
     * Stack trace chi tiết lỗi
     */
    private String StackTrace;
    /**
     * Thời gian xảy ra lỗi
     */
    private String ErrorDateISOString;
    /**
     * UUID của máy
     */
    private String UUIDDevice;
    /**
     * Hệ điều hành
     */
    private String OS;
    /**
     * Tên máy
     */
    private String DeviceName;
    /**
     * Số phiên bản
     */
    private String AppVersion;

    /**
     * Leaves all ten fields null until the setters are called.
     */
    public ErrorLogData() {

    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile and land
     * in the wrong fields. The order is errorID, title, userName, errorMessage, stackTrace,
     * errorDateISOString, UUIDDevice, OS, deviceName, appVersion.
     */
    public ErrorLogData(String errorID, String title, String userName, String errorMessage, String stackTrace, String errorDateISOString, String UUIDDevice, String OS, String deviceName, String appVersion) {
        ErrorID = errorID;
        Title = title;
        UserName = userName;
        ErrorMessage = errorMessage;
        StackTrace = stackTrace;
        ErrorDateISOString = errorDateISOString;
        // The this. prefix is needed because the parameters UUIDDevice and OS have the same names
        // as their fields; without it, each assignment would write the parameter back onto itself.
        this.UUIDDevice = UUIDDevice;
        this.OS = OS;
        DeviceName = deviceName;
        AppVersion = appVersion;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public String getErrorDateISOString() {
        return ErrorDateISOString;
    }

    public String getErrorID() {
        return ErrorID;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getOS() {
        return OS;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public String getTitle() {
        return Title;
    }

    public String getUUIDDevice() {
        return UUIDDevice;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    /**
     * The time is kept as the exact text given; no format check or parsing happens on set or on
     * get.
     */
    public void setErrorDateISOString(String errorDateISOString) {
        ErrorDateISOString = errorDateISOString;
    }

    public void setErrorID(String errorID) {
        ErrorID = errorID;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUUIDDevice(String UUIDDevice) {
        this.UUIDDevice = UUIDDevice;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
