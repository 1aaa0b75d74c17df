/*
 * A request body holding one user id and a list of event codes. @SerializedName pins the JSON keys
 * to userId and eventCodes, so renaming the fields does not change the JSON.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class EventStatusRequest {
    @SerializedName("userId")
    private String userId;
    @SerializedName("eventCodes")
    private List<String> eventCodes;

    public List<String> getEventCodes() {
        return eventCodes;
    }

    public String getUserId() {
        return userId;
    }

    public void setEventCodes(List<String> eventCodes) {
        this.eventCodes = eventCodes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
