/*
 * Wraps an Account under the JSON key account, so Gson reads one nested object.
 */
package com.cyretro.finance.model.region;

import com.google.gson.annotations.SerializedName;

public class Region {
    @SerializedName("account")
    public Account account;
}
