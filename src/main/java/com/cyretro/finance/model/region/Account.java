package com.cyretro.finance.model.region;

import unnamed.JsonFieldName;

/**
 * This class holds the account part of a region lookup reply.
 */
public class Account {

    @JsonFieldName("Region")
    public String Region;

    @JsonFieldName("UserId")
    public String UserId;

}
