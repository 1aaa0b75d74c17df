/*
 * Gson body with lower camel case keys, carrying an email, a code and a user id.
 */
package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

public class Confirm {
    @SerializedName(value = "email")
    public String email;
    @SerializedName(value = "code")
    public String code;
    @SerializedName(value = "userId")
    public String userId;
}
