package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Fields for a confirmation step. All of them are null until they are assigned.
 */
public class Confirm {
    @JsonFieldName(value = "email")
    public String email;
    @JsonFieldName(value = "code")
    public String code;
    @JsonFieldName(value = "userId")
    public String userId;
}
