package com.cyretro.finance.model.serviceresult;

/**
 * The server's answer to an export request.
 */
public class ExportParamaterServiceRes {
    private boolean Success;
    private String ErrorCode;
    private String Message;

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getMessage() {
        return Message;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
