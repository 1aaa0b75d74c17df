/*
 * Gson model of one agreement document (file name, product code, version, type, change notes,
 * history link, id, publish date and document link), with one getter and one setter per field.
 * TermsOfServiceDto holds two of these objects. HistoryTermsOfServiceDtoRes extends this class,
 * and its ProductCode, HistoryUri and PublishDate accessors call the ones here. JSON keys come
 * from the @SerializedName values, not the Java field names, so a field can be renamed without
 * changing the JSON.
 */
package com.cyretro.finance.model.licenseagreement.v2;

import java.util.Date;
import java.util.UUID;
import com.google.gson.annotations.SerializedName;

public class Agrement {

    /*
     * tên file
     * */
    @SerializedName(value = "FileName")
    private String FileName;
    /*
     * mã AppCode
     * */
    @SerializedName(value = "ProductCode")
    private String ProductCode;
    /**
     * Kept as text exactly as the JSON gives it; nothing here parses or checks the version.
     */
    @SerializedName(value = "Version")
    private String Version;
    /*
     * kiểu điều khoản
     * */
    @SerializedName(value = "Agreetype")
    private int agreetype;
    /*
     * mô tả về những thay đổi trong mỗi lần cập nhật
     * */
    @SerializedName(value = "Changeset")
    private String changeset;
    /*
     * lịch sử thay đổi điều khoản
     * */
    @SerializedName(value = "HistoryUri")
    private String historyUri;
    /*
     * mã điều khoản
     * */
    @SerializedName(value = "Id")
    private UUID id;
    /*
     * ngày bắt đầu hiển thị
     * */
    @SerializedName(value = "PublishDate", alternate = {"PublishDate "})
    private Date publishDate;
    /*
     * Đường dẫn tới điều khoản
     * */
    @SerializedName(value = "Uri")
    private String uri;

    /**
     * Returns 0 when the JSON had no Agreetype key, because the field is a primitive int.
     */
    public int getAgreetype() {
        return agreetype;
    }

    public String getChangeset() {
        return changeset;
    }

    public String getFileName() {
        return FileName;
    }

    public String getHistoryUri() {
        return historyUri;
    }

    public UUID getId() {
        return id;
    }

    public String getProductCode() {
        return ProductCode;
    }

    /**
     * On reading, the value can come from either "PublishDate" or the same key with a trailing
     * space, since the annotation lists that spelling as an alternate. On writing, Gson uses only
     * "PublishDate".
     */
    public Date getPublishDate() {
        return publishDate;
    }

    public String getUri() {
        return uri;
    }

    public String getVersion() {
        return Version;
    }

    public void setAgreetype(int agreetype) {
        this.agreetype = agreetype;
    }

    public void setChangeset(String changeset) {
        this.changeset = changeset;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setHistoryUri(String historyUri) {
        this.historyUri = historyUri;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVersion(String version) {
        Version = version;
    }
}
