/*
 * Wraps the list of event-status records found under the JSON key Data, so a whole reply can be
 * decoded in one pass.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ResponseEventStatusData implements Serializable {
    /**
     * Public as well as exposed through the getter and setter, so callers may reach it either way.
     */
    @SerializedName("Data")
    public List<ResponseEventStatus> responseEventStatusList;

    public List<ResponseEventStatus> getResponseEventStatusList() {
        return responseEventStatusList;
    }

    public void setResponseEventStatusList(List<ResponseEventStatus> responseEventStatusList) {
        this.responseEventStatusList = responseEventStatusList;
    }
}
