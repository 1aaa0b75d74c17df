package com.cyretro.finance.model.region;

import unnamed.JsonFieldName;

/**
 * This is the wrapper matching the reply's top-level "account" key.
 */
public class Region {
    @JsonFieldName("account")
    public Account account;
}
