/*
 * Admin push payload: an integer action type and a block of JSON carried as one string under the
 * key JSONData.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class ResultAdminPushObject {
    /**
     * Arrives as a plain string, so any structure inside it must be parsed separately.
     */
    @SerializedName("JSONData")
    private String jsonData;
    @SerializedName("ActionType")
    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
