/*
 * Carries one shared account, its share settings and a service result, and is marked Serializable
 * so it can go through Java serialization. That only succeeds if the objects held in its fields
 * are themselves serializable at runtime; otherwise writing throws NotSerializableException.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.AccountShareSetting;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.io.Serializable;
import java.util.List;

public class AccountShareSettingResponse implements Serializable {
    private AccountShare accountShare;
    private List<AccountShareSetting> listShareSetting;
    private ResponseServiceResult ResponseResult;

    public AccountShare getAccountShare() {
        return accountShare;
    }

    /**
     * The accessors here are named getResult and getShareSettingList, not the getResponseResult
     * style of the sibling responses, so bean-based mappers see different property names.
     */
    public ResponseServiceResult getResult() {
        return ResponseResult;
    }

    public List<AccountShareSetting> getShareSettingList() {
        return listShareSetting;
    }

    public void setAccountShare(AccountShare accountShare) {
        this.accountShare = accountShare;
    }

    public void setResult(ResponseServiceResult responseServiceResult) {
        this.ResponseResult = responseServiceResult;
    }

    public void setShareSettingList(List<AccountShareSetting> list) {
        this.listShareSetting = list;
    }
}
