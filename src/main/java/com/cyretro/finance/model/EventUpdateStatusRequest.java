/*
 * Holds a user id, an integer action and event codes stored in one String, unlike the List used in
 * EventStatusRequest. No @SerializedName is used here, so Gson would key the JSON by the field
 * names.
 */
package com.cyretro.finance.model;

public class EventUpdateStatusRequest {
    private String userId;
    private int action;
    private String eventCodes;

    public int getAction() {
        return action;
    }

    public String getEventCodes() {
        return eventCodes;
    }

    public String getUserId() {
        return userId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEventCodes(String eventCodes) {
        this.eventCodes = eventCodes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
