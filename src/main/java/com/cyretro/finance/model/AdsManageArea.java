/*
 * Gson-mapped pair of an app name, read from key AppName, and an on/off status, read from key
 * Status, with a no-argument constructor for Gson and a two-argument one for direct use.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class AdsManageArea {
    @SerializedName("AppName")
    private String appName;

    @SerializedName("Status")
    private boolean status;

    /**
     * Sets status to false, which is also the field's default, and leaves appName null.
     */
    public AdsManageArea() {
        status = false;
    }

    public AdsManageArea(String appName, boolean status) {
        this.appName = appName;
        this.status = status;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
