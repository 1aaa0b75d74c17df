/*
 * Wraps a GetAccountShareByIDParam under the field name param. The only constructor takes that
 * object and stores it as given, including null.
 */
package com.cyretro.finance.model.shareaccount;

public class GetAccountShareParamRoot {
    private GetAccountShareByIDParam param;

    public GetAccountShareParamRoot(GetAccountShareByIDParam getAccountShareByIDParam) {
        this.param = getAccountShareByIDParam;
    }

    public GetAccountShareByIDParam getParam() {
        return this.param;
    }

    public void setParam(GetAccountShareByIDParam getAccountShareByIDParam) {
        this.param = getAccountShareByIDParam;
    }
}
