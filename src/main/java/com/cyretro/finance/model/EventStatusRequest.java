package com.cyretro.finance.model;

import java.util.List;

import unnamed.JsonFieldName;

/**
 * Request body carrying a user id and a list of event codes, serialized under the field names
 * userId and eventCodes.
 */
public class EventStatusRequest {
    @JsonFieldName("userId")
    private String userId;
    @JsonFieldName("eventCodes")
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
