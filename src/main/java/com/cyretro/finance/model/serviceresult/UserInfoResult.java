/*
 * Adds a service response to UserInfo, so one object holds both the user fields and the server's
 * result message.
 */
package com.cyretro.finance.model.serviceresult;

import com.cyretro.finance.model.UserInfo;

/**
 * Thong tin user
 */
public class UserInfoResult  extends UserInfo{
    private ResponseServiceResult ResponseResult;

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
