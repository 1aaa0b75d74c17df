package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * The Java name ResultCode is bound to the JSON key "Code".
 */
public class ResponseCode {
    @JsonFieldName(value = "Code")
    public int ResultCode;
    @JsonFieldName(value = "Email")
    public String email;

}
