/*
 * Holds a user ID and a region, which Gson fills from the keys Region and UserId.
 */
package com.cyretro.finance.model.region;

import com.google.gson.annotations.SerializedName;

public class Account {

    @SerializedName("Region")
    public String Region;

    @SerializedName("UserId")
    public String UserId;

}
