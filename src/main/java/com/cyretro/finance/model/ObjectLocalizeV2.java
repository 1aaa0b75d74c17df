package com.cyretro.finance.model;

import unnamed.JsonFieldName;

/**
 * Maps one localization entry: an English key, a Vietnamese key and the raw value.
 */
public class ObjectLocalizeV2 {
    /**
     * Key tiếng anh
     */
    @JsonFieldName("Key_en")
    public String keyEn;
    /**
     * key tiếng việt
     */
    @JsonFieldName("Key_vn")
    public String keyVn;
    /**
     * value thô
     */
    @JsonFieldName("Value")
    public String value;
}
