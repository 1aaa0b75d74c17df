/*
 * Serializable holder for a list of ConfigCoin entries plus an untyped result object, with plain
 * getters and setters and no logic of its own.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import java.util.List;

public class ResponseConfigCoin implements Serializable {
    private List<ConfigCoin> ConfigCoin;

    private Object ResponseResult;

    /**
     * The element type is spelled with its full package name; the field shares the simple name
     * ConfigCoin.
     */
    public List<com.cyretro.finance.model.ConfigCoin> getConfigCoin() {
        return ConfigCoin;
    }

    public Object getResponseResult() {
        return ResponseResult;
    }

    public void setConfigCoin(List<com.cyretro.finance.model.ConfigCoin> configCoin) {
        ConfigCoin = configCoin;
    }

    public void setResponseResult(Object responseResult) {
        ResponseResult = responseResult;
    }
}
