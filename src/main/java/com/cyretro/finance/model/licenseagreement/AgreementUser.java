/*
 * Holds strings about the user and device behind an agreement: client IP, device name and type,
 * language, machine name, OS name and version, platform, and an identifier.
 * AgreementParam.EntityData nests it, so it is serialized as part of that payload.
 */
package com.cyretro.finance.model.licenseagreement;

import com.google.gson.annotations.SerializedName;

public class AgreementUser {

    @SerializedName("ClientIP")
    private String clientIP;

    @SerializedName("DeviceName")
    private String deviceName;

    @SerializedName("DeviceType")
    private String deviceType;

    /**
     * Language, OsName, OsVersion and platform are public, so they can be set directly as well as
     * through the setters; Gson maps them the same way.
     */
    @SerializedName("Language")
    public String Language;

    /**
     * This identifier is written under the JSON key "AgreementUser", which matches neither its
     * field nor its accessor names, so the output holds an "AgreementUser" string inside an
     * "AgreementUser" object.
     */
    @SerializedName("AgreementUser")
    private String MISAID;

    @SerializedName("MachineName")
    private String machineName;

    @SerializedName("OSName")
    public String OsName;

    @SerializedName("OSVersion")
    public String OsVersion;

    @SerializedName("Platform")
    public String platform;

    public String getClientIP() {
        return clientIP;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLanguage() {
        return Language;
    }

    public String getMISAID() {
        return MISAID;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getOsName() {
        return OsName;
    }

    public String getOsVersion() {
        return OsVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMISAID(String misaId) {
        MISAID = misaId;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setOsName(String osName) {
        OsName = osName;
    }

    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
