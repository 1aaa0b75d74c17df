/*
 * Gson-mapped status result holding an int queue status and a MoreToken read from the JSON key
 * "moreInfo"; the getters and setters only wrap the public fields.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class StatusConvertDataWebAccountRes {
    @SerializedName("queueStatus")
    public int queueStatus;

    @SerializedName("moreInfo")
    public MoreToken token;

    public int getQueueStatus() {
        return queueStatus;
    }

    public MoreToken getToken() {
        return token;
    }

    public void setQueueStatus(int queueStatus) {
        this.queueStatus = queueStatus;
    }

    public void setToken(MoreToken token) {
        this.token = token;
    }
}
