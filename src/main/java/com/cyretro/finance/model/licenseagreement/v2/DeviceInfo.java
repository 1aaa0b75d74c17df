/*
 * Part of a request, serialized with Gson, that describes the device in five string fields. Each
 * field is sent under the JSON key in its SerializedName, is set through a setter and is never
 * read back here.
 */
package com.cyretro.finance.model.licenseagreement.v2;

import com.google.gson.annotations.SerializedName;

/**
 * The device sent with the agreement confirmation.
 */
public class DeviceInfo {
    @SerializedName(value = "DeviceId")
    private String deviceId;
    @SerializedName(value = "DeviceModel")
    private String deviceModel;
    @SerializedName(value = "DeviceName")
    private String deviceName;
    @SerializedName(value = "DeviceType")
    private String deviceType;
    /**
     * The client IP is whatever string the caller sets; this class does not look it up.
     */
    @SerializedName(value = "ClientIP")
    private String clientIP;

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
