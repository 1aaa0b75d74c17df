/*
 * Reply model filled by Gson from the Success, ErrorCode and Message keys, shared by the export
 * and UpdatePremium calls. A reply without a Success key leaves success false.
 */
package com.cyretro.finance.model.serviceresult;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to an export request.
 */
public class ExportParamaterServiceRes {
    @SerializedName("Success")
    private boolean success;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Message")
    private String message;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
