/*
 * Holds a list of shared accounts alongside a list of share settings and a service result. The two
 * lists are stored separately, and nothing here links an entry in one list to an entry in the
 * other. The getters return the stored list references, so a caller that modifies a returned list
 * also changes this object's contents.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.List;

public class AccountShareResponse {
    private List<AccountShare> listAccountShare;
    private List<AccountShareSetting> listShareSetting;
    private ResponseServiceResult ResponseResult;

    public List<AccountShare> getListAccountShare() {
        return listAccountShare;
    }

    public List<AccountShareSetting> getListShareSetting() {
        return listShareSetting;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setListAccountShare(List<AccountShare> listAccountShare) {
        this.listAccountShare = listAccountShare;
    }

    public void setListShareSetting(List<AccountShareSetting> listShareSetting) {
        this.listShareSetting = listShareSetting;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        ResponseResult = responseResult;
    }
}
