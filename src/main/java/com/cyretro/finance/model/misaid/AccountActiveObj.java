package com.cyretro.finance.model.misaid;

import com.cyretro.finance.model.UserInfo;

import unnamed.JsonFieldName;

/**
 * Wrapper for the account-activation call. The keys here are camelCase, unlike the PascalCase keys
 * inside Account.
 */
public class AccountActiveObj {
    @JsonFieldName(value = "userId")
    public String userId;
    @JsonFieldName(value = "account")
    public Account account;
    @JsonFieldName(value = "confirm")
    public Confirm confirm;
    @JsonFieldName(value = "userInfo")
    public UserInfo userInfo;

    /**
     * Defaults to "Android", the same as Account.OSName.
     */
    @JsonFieldName(value = "OSName")
    public String osName = "Android";
    @JsonFieldName(value = "accesstoken")
    public String accesstoken;
}
