/*
 * Holds an exchange-rate list together with its last-sync date and a ResponseServiceResult, so one
 * response carries the rates and their outcome together.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ExchangeRateWrapper {
    private List<ExchangeRate> ListExchangeRate;
    /**
     * When reading JSON, Gson fills this field from the key "name" or from either alternate,
     * "LastSyncDate" or "lastSyncDate". If more than one of these keys is present, the last one
     * read wins. When writing JSON, the key is always "name".
     */
    @SerializedName(value = "name", alternate = {"LastSyncDate", "lastSyncDate"})
    private String lastSyncDate;
    private ResponseServiceResult ResponseResult;

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public List<ExchangeRate> getListExchangeRate() {
        return ListExchangeRate;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public void setListExchangeRate(List<ExchangeRate> listExchangeRate) {
        ListExchangeRate = listExchangeRate;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
