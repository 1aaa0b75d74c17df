/*
 * Describes one banner or popup sent by the server: its type, image link, ID, target website and a
 * close count. Gson fills each field from a capitalised JSON key, so the Java names can change
 * without affecting parsing.
 */
package com.cyretro.finance.model.serviceresult;

import com.google.gson.annotations.SerializedName;

public class BannerPopupItem {
    @SerializedName("BannerType")
    private String bannerType;

    @SerializedName("UrlImage")
    private String urlImage;

    @SerializedName("Id")
    private int id;

    @SerializedName("UrlWebsite")
    private String urlWebsite;

    /**
     * CloseCount is an int, so it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("CloseCount")
    private int CloseCount;

    public String getBannerType() {
        return bannerType;
    }

    public int getCloseCount() {
        return CloseCount;
    }

    public int getId() {
        return id;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlWebsite() {
        return urlWebsite;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public void setCloseCount(int closeCount) {
        CloseCount = closeCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public void setUrlWebsite(String urlWebsite) {
        this.urlWebsite = urlWebsite;
    }
}
