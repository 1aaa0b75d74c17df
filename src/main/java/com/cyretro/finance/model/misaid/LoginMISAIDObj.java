package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Wrapper that sends a LoginMISAID under "account", together with an int code and a token.
 */
public class LoginMISAIDObj {

    @JsonFieldName(value = "account")
    public LoginMISAID account;

    @JsonFieldName(value = "code")
    public int code;

    @JsonFieldName(value = "accesstoken")
    public String accesstoken ;
}
