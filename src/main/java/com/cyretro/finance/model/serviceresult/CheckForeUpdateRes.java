/*
 * Holds the server's reply to an app update check: an error code, a message, an upgrade status,
 * and flags for an old version and for success. lastTime carries no annotation, so Gson would
 * match it only to a key named lastTime, and callers can also set it directly.
 */
package com.cyretro.finance.model.serviceresult;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

public class CheckForeUpdateRes {

    /**
     * errorCode and upgradeAppStatus are Integer rather than int, so they stay null when the key
     * is absent. Unboxing them without a null check throws NullPointerException.
     */
    @SerializedName("ErrorCode")
    private Integer errorCode;

    @SerializedName("Message")
    private String message;

    @SerializedName("UpgradeAppStatus")
    private Integer upgradeAppStatus;

    /**
     * Both flags start false, and they stay false if the JSON omits them.
     */
    @SerializedName("IsOldVersion")
    private boolean isOldVersion = false;

    @SerializedName("IsSuccess")
    private boolean isSuccess = false;

    private java.util.Date lastTime;

    public Integer getErrorCode() {
        return errorCode;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public String getMessage() {
        return message;
    }

    public Integer getUpgradeAppStatus() {
        return upgradeAppStatus;
    }

    public boolean isOldVersion() {
        return isOldVersion;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOldVersion(boolean oldVersion) {
        isOldVersion = oldVersion;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setUpgradeAppStatus(Integer upgradeAppStatus) {
        this.upgradeAppStatus = upgradeAppStatus;
    }
}
