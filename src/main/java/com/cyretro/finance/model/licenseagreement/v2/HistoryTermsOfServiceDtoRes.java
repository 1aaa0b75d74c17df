package com.cyretro.finance.model.licenseagreement.v2;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

/**
 * Subclass that declares its own ProductCode, HistoryUri and PublishDate fields. The overridden
 * accessors below read and write only these fields, so the inherited fields with the same names
 * stay unset on instances of this class.
 */
public class HistoryTermsOfServiceDtoRes extends Agrement {
    /**
     * This field hides the field of the same name in Agrement, and the overrides below use this
     * one.
     */
    @SerializedName(value = "ProductCode")
    private String ProductCode;
    @SerializedName(value = "HistoryUri")
    private String historyUri;

    /**
     * Bound to the key "PublishDate", with no trailing space.
     */
    @SerializedName(value = "PublishDate")
    private Date publishDate;

    /**
     * Reads the subclass field, never the inherited historyUri.
     */
    @Override
    public String getHistoryUri() {
        return historyUri;
    }

    @Override
    public String getProductCode() {
        return ProductCode;
    }

    @Override
    public Date getPublishDate() {
        return publishDate;
    }

    @Override
    public void setHistoryUri(String historyUri) {
        this.historyUri = historyUri;
    }

    @Override
    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * Writes only the subclass field, so getPublishDate on the Agrement side of this object sees
     * the same value only through this override.
     */
    @Override
    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }
}
