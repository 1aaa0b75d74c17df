package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

/**
 * Maps one localization entry: an English key, a Vietnamese key and the raw value.
 */
public class ObjectLocalizeV2 {
    /**
     * Key tiếng anh
     */
    @SerializedName("Key_en")
    public String keyEn;
    /**
     * key tiếng việt
     */
    @SerializedName("Key_vn")
    public String keyVn;
    /**
     * value thô
     */
    @SerializedName("Value")
    public String value;
}
