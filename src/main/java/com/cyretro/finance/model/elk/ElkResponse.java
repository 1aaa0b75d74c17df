package com.cyretro.finance.model.elk;

import com.google.gson.annotations.SerializedName;

/**
 * Response flags read from JSON; each field's key is given by its annotation, so renaming a field
 * leaves the key unchanged.
 */
public class ElkResponse {
    @SerializedName(value = "Success")
    public boolean Success;

    /**
     * The JSON key matches this field name exactly, including capitalisation.
     */
    @SerializedName(value = "IsLogELK")
    public boolean IsLogELK;

    /**
     * @return the isLogELK
     */
    public boolean isLogELK() {
        return IsLogELK;
    }

    /**
     * @return the success
     */
    public boolean isSuccess() {
        return Success;
    }

    /**
     * @param isLogELK the isLogELK to set
     */
    public void setLogELK(boolean isLogELK) {
        IsLogELK = isLogELK;
    }

    /**
     * @param success the success to set
     */
    public void setSuccess(boolean success) {
        Success = success;
    }
}
