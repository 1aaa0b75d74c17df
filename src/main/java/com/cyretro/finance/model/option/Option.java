/*
 * Gson bean holding an int Id, an int Status and two strings under the "Android" and "Ios" keys,
 * read and written through plain getters and setters.
 */
package com.cyretro.finance.model.option;

import com.google.gson.annotations.SerializedName;

public class Option {

    @SerializedName(value = "Id")
    private int id;
    @SerializedName(value = "Android")
    private String android;
    /*
     * trạng thái
     * */
    @SerializedName(value = "Status")
    private int status;
    @SerializedName(value = "Ios")
    private String ios;

    public String getAndroid() {
        return android;
    }

    public int getId() {
        return id;
    }

    public String getIos() {
        return ios;
    }

    /**
     * Status and Id return 0 when their keys were absent, so a 0 here looks the same as a missing
     * value.
     */
    public int getStatus() {
        return status;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
