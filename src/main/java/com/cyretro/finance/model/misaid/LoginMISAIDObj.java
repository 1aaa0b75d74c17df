/*
 * Gson envelope pairing a LoginMISAID with an access token and an int code, which is 0 when unset.
 */
package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

public class LoginMISAIDObj {

    @SerializedName(value = "account")
    public LoginMISAID account;

    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "accesstoken")
    public String accesstoken ;
}
