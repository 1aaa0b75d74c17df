/*
 * Receives a Gson-parsed response whose JSON keys Data, Message and Status are mapped onto
 * adsList, message and status through @SerializedName.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ResponseAdsManageResult {
    /**
     * Gson matches the annotation string, not the field name, so renaming the Java field leaves
     * parsing unchanged; a missing Status key leaves status at 0.
     */
    @SerializedName("Data")
    private List<AdsManageArea> adsList;
    @SerializedName("Message")
    private String message;
    @SerializedName("Status")
    private int status;
    public List<AdsManageArea> getAdsList() {
        return adsList;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setAdsList(List<AdsManageArea> adsList) {
        this.adsList = adsList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
