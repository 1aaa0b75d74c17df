/*
 * Reply to an upgrade paid with coins: the resulting end date and a service result object, both
 * only stored and returned.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.Date;

public class ResponseUpgradeByCoin {
    private Date IsoEndDate;
    private ResponseServiceResult ResponseResult;

    public Date getIsoEndDate() {
        return IsoEndDate;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setIsoEndDate(Date isoEndDate) {
        IsoEndDate = isoEndDate;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
