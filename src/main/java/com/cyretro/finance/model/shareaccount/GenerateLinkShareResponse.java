/*
 * Response holding only a service result, exposed through a plain getter and setter.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

public class GenerateLinkShareResponse {
    private ResponseServiceResult ResponseResult;

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
