package com.cyretro.finance.model.misaid;

import unnamed.JsonFieldName;

/**
 * Holds the token pair under "AccessToken" and "RefreshToken".
 */
public class RefeshToken {
    @JsonFieldName(value = "AccessToken")
    public String AccessToken;
    @JsonFieldName(value = "RefreshToken")
    public String RefreshToken;
}
