/*
 * Pairs a single shared account with a service result, both set and read through plain accessors
 * with no validation.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

public class AccountShareInforResponse {
    private AccountShare accountShare;
    private ResponseServiceResult ResponseResult;

    public AccountShare getAccountShare() {
        return accountShare;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setAccountShare(AccountShare accountShare) {
        this.accountShare = accountShare;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        // The parameter name starts with a lowercase letter and the field name does not, so this
        // bare assignment writes the field and not the parameter.
        ResponseResult = responseResult;
    }
}
