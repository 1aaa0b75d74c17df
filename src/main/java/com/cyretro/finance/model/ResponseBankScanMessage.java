/*
 * Combines a list of BankScanMessage entries with a ResponseServiceResult, both held as plain
 * fields in a class marked Serializable.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.serviceresult.ResponseServiceResult;

import java.io.Serializable;
import java.util.List;

public class ResponseBankScanMessage implements Serializable {
    private List<BankScanMessage> ListBankScanMessage;
    private ResponseServiceResult ResponseResult;

    public List<BankScanMessage> getListBankScanMessage() {
        return ListBankScanMessage;
    }

    public ResponseServiceResult getResponseServiceResult() {
        return ResponseResult;
    }

    public void setListBankScanMessage(List<BankScanMessage> listBankScanMessage) {
        ListBankScanMessage = listBankScanMessage;
    }

    public void setResponseServiceResult(ResponseServiceResult responseServiceResult) {
        ResponseResult = responseServiceResult;
    }
}
