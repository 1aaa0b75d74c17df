/*
 * Response that carries only a service result, read and written through one getter and setter
 * pair.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

public class DisableLinkResponse {
    private ResponseServiceResult ResponseResult;

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setResponseResult(ResponseServiceResult responseServiceResult) {
        ResponseResult = responseServiceResult;
    }
}
