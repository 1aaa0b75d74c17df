/*
 * Serializable reply carrying a list of coin history entries together with a service result object
 * that describes how the request went.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.io.Serializable;
import java.util.List;

public class ResponseTransactionCoin implements Serializable {
    private List<HistoryCoin> ListTransaction;
    /**
     * Stored next to the list; the list and the result are set independently, and neither setter
     * checks the other.
     */
    private ResponseServiceResult ResponseResult;

    public List<HistoryCoin> getListTransaction() {
        return ListTransaction;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setListTransaction(List<HistoryCoin> listTransaction) {
        ListTransaction = listTransaction;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
