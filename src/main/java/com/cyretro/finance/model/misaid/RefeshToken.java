/*
 * Gson pair of AccessToken and RefreshToken strings, each null when its key is absent.
 */
package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

public class RefeshToken {
    @SerializedName(value = "AccessToken")
    public String AccessToken;
    @SerializedName(value = "RefreshToken")
    public String RefreshToken;
}
