/*
 * Request for a user's shared accounts that carries a list of per-account GetAccountShareLastDate
 * entries. GetAccountShareParamObject nests it under its public param field.
 */
package com.cyretro.finance.model.shareaccount;

import java.util.List;

public class GetAccountShareParam {
    private String userId;
    private List<GetAccountShareLastDate> listLastDateGetData;

    public List<GetAccountShareLastDate> getListLastDateGetData() {
        return listLastDateGetData;
    }

    /**
     * The accessor is spelled getUserID while the field is userId, so bean property names and
     * field names differ.
     */
    public String getUserID() {
        return userId;
    }

    public void setListLastDateGetData(List<GetAccountShareLastDate> listLastDateGetData) {
        this.listLastDateGetData = listLastDateGetData;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }
}
