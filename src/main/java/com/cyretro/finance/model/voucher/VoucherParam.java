/*
 * Request parameters for a voucher, in a form that Gson maps to JSON keys through @SerializedName.
 * The fields are public and also have getters and setters, so both routes read and change the same
 * value.
 */
package com.cyretro.finance.model.voucher;

import com.google.gson.annotations.SerializedName;

/**
 * Param voucher
 */
public class VoucherParam {
    @SerializedName("MisaUserID")
    public String misaUserID;

    @SerializedName("UserID")
    public String userID;

    /**
     * voucherName goes over the wire as the key Name, so a search for voucherName in JSON will not
     * find it.
     */
    @SerializedName("Name")
    public String voucherName;

    @SerializedName("VoucherCode")
    public String voucherCode;

    /**
     * The two colour keys are lower camel case while the other keys start with a capital, so keep
     * each key exactly as written.
     */
    @SerializedName("darkColor")
    public String darkColor;

    @SerializedName("lightColor")
    public String lightColor;

    public String getDarkColor() {
        return darkColor;
    }

    public String getLightColor() {
        return lightColor;
    }

    public String getMisaUserID() {
        return misaUserID;
    }

    public String getUserID() {
        return userID;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setDarkColor(String darkColor) {
        this.darkColor = darkColor;
    }

    public void setLightColor(String lightColor) {
        this.lightColor = lightColor;
    }

    public void setMisaUserID(String misaUserID) {
        this.misaUserID = misaUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
}
