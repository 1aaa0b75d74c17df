/*
 * Wraps a service result message and tests it against two fixed words.
 */
package com.cyretro.finance.model.serviceresult;

import com.cyretro.finance.common.CommonUtils;
import com.google.gson.annotations.SerializedName;

public class ResponseServiceResult {
    /**
     * Gson fills this field from the key name, or from ResultMessage or resultMessage when one of
     * those appears instead.
     */
    @SerializedName(alternate = {"ResultMessage", "resultMessage"}, value = "name")
    private String resultMessage;

    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * Returns true only when the message equals NotAuthenticated, ignoring case. The null-or-empty
     * check comes first, so a null message never reaches equalsIgnoreCase.
     */
    public boolean isNotAuthentication(){
        return CommonUtils.isNullOrEmpty(resultMessage)==false && resultMessage.equalsIgnoreCase("NotAuthenticated");
    }

    /**
     * Applies the same test against Success: "SUCCESS" or "success" gives true, while null or ""
     * gives false.
     */
    public boolean isSuccess(){
        return CommonUtils.isNullOrEmpty(resultMessage)==false && resultMessage.equalsIgnoreCase("Success");
    }
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
