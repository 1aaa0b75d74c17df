/*
 * Gson-mapped response that reads the provider list from the JSON key ListWalletProvider and the
 * service result from ResponseResult. Its fields are public and also exposed through getters and
 * setters, so both paths reach the same references.
 */
package com.cyretro.finance.model.supplier;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class ProviderResponse {

    /**
     * The JSON key differs from the Java name, so this annotation is what connects them; if the
     * key is missing, Gson leaves the list null.
     */
    @SerializedName("ListWalletProvider")
    public List<Provider> providerList;

    @SerializedName("ResponseResult")
    public ResponseServiceResult responseServiceResult;

    public List <Provider> getProviderList() {
        return providerList;
    }

    public ResponseServiceResult getResponseServiceResult() {
        return responseServiceResult;
    }

    public void setProviderList(List<Provider> providerList) {
        this.providerList = providerList;
    }

    public void setResponseServiceResult(ResponseServiceResult responseServiceResult) {
        this.responseServiceResult = responseServiceResult;
    }
}
