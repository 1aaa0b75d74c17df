package com.cyretro.finance.model.licenseagreement.v2;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

/**
 * Subclass that declares its own ProductCode, HistoryUri and PublishDate fields. The overridden
 * accessors below read and write these fields and, through Agrement, the inherited fields with
 * the same names.
 */
public class HistoryTermsOfServiceDtoRes extends Agrement {
    /**
     * These fields hide the fields of the same names in Agrement; they are not serialized, and the
     * overrides below read the inherited ones.
     */
    @SerializedName(value = "ProductCode")
    private transient String ProductCode;
    @SerializedName(value = "HistoryUri")
    private transient String historyUri;

    @SerializedName(value = "PublishDate")
    private transient Date publishDate;

    @Override
    public String getHistoryUri() {
        return super.getHistoryUri();
    }

    @Override
    public String getProductCode() {
        return super.getProductCode();
    }

    @Override
    public Date getPublishDate() {
        return super.getPublishDate();
    }

    @Override
    public void setHistoryUri(String historyUri) {
        super.setHistoryUri(historyUri);
        this.historyUri = historyUri;
    }

    @Override
    public void setProductCode(String productCode) {
        super.setProductCode(productCode);
        ProductCode = productCode;
    }

    @Override
    public void setPublishDate(Date publishDate) {
        super.setPublishDate(publishDate);
        this.publishDate = publishDate;
    }
}
