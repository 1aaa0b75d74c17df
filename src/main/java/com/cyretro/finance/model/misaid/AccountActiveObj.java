/*
 * Gson envelope holding a user id, an Account, a Confirm, a UserInfo and an access token. Unlike
 * Account, its keys are lower camel case, and osName starts as "Android".
 */
package com.cyretro.finance.model.misaid;

import com.cyretro.finance.model.UserInfo;
import com.google.gson.annotations.SerializedName;

public class AccountActiveObj {
    @SerializedName(value = "userId")
    public String userId;
    @SerializedName(value = "account")
    public Account account;
    @SerializedName(value = "confirm")
    public Confirm confirm;
    @SerializedName(value = "userInfo")
    public UserInfo userInfo;

    @SerializedName(value = "OSName")
    public String osName = "Android";
    @SerializedName(value = "accesstoken")
    public String accesstoken;
}
