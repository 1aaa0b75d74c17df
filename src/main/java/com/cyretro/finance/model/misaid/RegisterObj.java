package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Sends an Account nested under the lowercase key "account".
 */
public class RegisterObj {

    @JsonFieldName(value = "account")
    public Account account;
}
