package com.cyretro.finance.model.misaid;

import com.google.gson.annotations.SerializedName;

/**
 * Gson envelope placing one Account under the lower-case "account" key.
 */
public class RegisterObj {

    @SerializedName(value = "account")
    public Account account;
}
