package com.cyretro.finance.model;

import unnamed.JsonFieldName;

/**
 * Token mới cho người dùng
 */
public class MoreToken {
    /**
     * The annotations map the lower-camel JSON keys onto the capitalized fields.
     */
    @JsonFieldName("accessToken")
    public String AccessToken;
    @JsonFieldName("refreshToken")
    public String RefreshToken;
}
