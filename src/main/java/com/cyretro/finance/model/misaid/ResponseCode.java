package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

/**
 * Reads the JSON "Code" key into ResultCode, 0 if absent, and "Email" into email.
 */
public class ResponseCode {
    @SerializedName(value = "Code")
    public int ResultCode;
    @SerializedName(value = "Email")
    public String email;

}
