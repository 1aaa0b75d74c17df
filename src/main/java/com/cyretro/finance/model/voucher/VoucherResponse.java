package com.cyretro.finance.model.voucher;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a voucher code.
 */
public class VoucherResponse {
    @SerializedName("Success")
    public boolean success;
    @SerializedName("Code")
    private String code;

    public String getCode() {
        return code;
    }
}
