/*
 * Serializable record of one event's state for a user. Gson maps each field from the JSON key
 * named in its SerializedName annotation, so the Java field names can differ, as hiddenDate does.
 * It carries the event code and option, a visibility flag, a share count, a user id and a hidden
 * date.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class ResponseEventStatus implements Serializable {
    @SerializedName("EventCode")
    private String EventCode;
    @SerializedName("EventOption")
    private String EventOption;
    @SerializedName("IsShow")
    private boolean IsShow;
    @SerializedName("ShareNumber")
    private int ShareNumber;
    @SerializedName("UserId")
    private String UserId;
    /**
     * Kept as the raw text from the reply; nothing here parses it into a date.
     */
    @SerializedName("HiddenDate")
    private String hiddenDate;

    public String getEventCode() {
        return EventCode;
    }

    public String getEventOption() {
        return EventOption;
    }

    public String getHiddenDate() {
        return hiddenDate;
    }

    public int getShareNumber() {
        return ShareNumber;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Boolean getter named isShow, paired with setShow, for the IsShow field.
     */
    public boolean isShow() {
        return IsShow;
    }

    public void setEventCode(String eventCode) {
        EventCode = eventCode;
    }

    public void setEventOption(String eventOption) {
        EventOption = eventOption;
    }

    public void setHiddenDate(String hiddenDate) {
        this.hiddenDate = hiddenDate;
    }

    public void setShareNumber(int shareNumber) {
        ShareNumber = shareNumber;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
