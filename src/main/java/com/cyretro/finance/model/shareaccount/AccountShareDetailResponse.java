/*
 * Response holder that bundles one shared account with its transaction shares, the people attached
 * to it, a date string and a service result. Each setter stores the reference it is given and each
 * getter returns that same reference, with no checks or copying. The date field has the same name
 * as the date field in GetAccountShareByIDParam.
 */
package com.cyretro.finance.model.shareaccount;

import com.cyretro.finance.model.AccountShare;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.WithPerson;
import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.util.List;

public class AccountShareDetailResponse {
    private AccountShare accountShare;
    private String lastDateGetData;
    private List<FinanceTransactionShare> listTransactionShare;
    private List<WithPerson> listWithPerson;
    /**
     * Unlike its sibling fields, this field's name starts with a capital letter; a serializer that
     * maps field names directly would use that exact spelling.
     */
    private ResponseServiceResult ResponseResult;

    public AccountShare getAccountShare() {
        return accountShare;
    }

    public String getLastDateGetData() {
        return lastDateGetData;
    }

    public List<FinanceTransactionShare> getListTransactionShare() {
        return listTransactionShare;
    }

    public List<WithPerson> getListWithPerson() {
        return listWithPerson;
    }

    public ResponseServiceResult getResponseResult() {
        return ResponseResult;
    }

    public void setAccountShare(AccountShare accountShare) {
        this.accountShare = accountShare;
    }

    public void setLastDateGetData(String lastDateGetData) {
        this.lastDateGetData = lastDateGetData;
    }

    public void setListTransactionShare(List<FinanceTransactionShare> listTransactionShare) {
        this.listTransactionShare = listTransactionShare;
    }

    public void setListWithPerson(List<WithPerson> listWithPerson) {
        this.listWithPerson = listWithPerson;
    }

    public void setResponseResult(ResponseServiceResult responseResult) {
        // With no this prefix, the assignment still writes the field, because the parameter is
        // spelled with a lowercase r and so does not shadow it.
        ResponseResult = responseResult;
    }
}
