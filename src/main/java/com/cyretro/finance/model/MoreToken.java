/*
 * Gson maps the JSON keys accessToken and refreshToken onto these two public fields.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

/**
 * Token mới cho người dùng
 */
public class MoreToken {
    @SerializedName("accessToken")
    public String AccessToken;
    @SerializedName("refreshToken")
    public String RefreshToken;
}
