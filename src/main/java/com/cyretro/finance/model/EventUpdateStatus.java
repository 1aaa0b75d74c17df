/*
 * Carries one user id, one event code and an integer action. The action is 0 until it is set, and
 * this class attaches no meaning to any particular number.
 */
package com.cyretro.finance.model;

public class EventUpdateStatus {
    private String userId;
    private String eventCode;
    private int action;

    public int getAction() {
        return action;
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
