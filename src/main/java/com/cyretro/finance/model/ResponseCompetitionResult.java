/*
 * Holds one decoded reply made of a list of Competition records, an integer status and a message.
 * The SerializedName annotations bind the fields to the JSON keys Data, Status and Message, so
 * Gson can fill them by reflection without calling the setters.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ResponseCompetitionResult {
    @SerializedName("Data")
    private List<Competition> competitionList;
    @SerializedName("Status")
    private int status;
    @SerializedName("Message")
    private String message;

    public List<Competition> getCompetitionList() {
        return competitionList;
    }


    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Replaces the whole list reference; it is named setCompetition rather than
     * setCompetitionList.
     */
    public void setCompetition(List<Competition> competitionList) {
        this.competitionList = competitionList;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
