/*
 * Maps a bill-scan JSON result onto fields through @SerializedName: category, totalCost, location,
 * datetime and billID become CategoryID, transactionAmount, address, transactionDate and billID.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class ResponseBillScanObject {
    @SerializedName(value = "category")
    private String CategoryID;
    /**
     * Amount and date arrive and stay as Strings; nothing here parses them, so callers convert
     * them and deal with unexpected formats.
     */
    @SerializedName(value = "totalCost")
    private String transactionAmount;
    @SerializedName(value = "location")
    private String address;
    @SerializedName(value = "datetime")
    private String transactionDate;
    @SerializedName(value = "billID")
    private String billID;

    public String getAddress() {
        return address;
    }

    public String getBillID() {
        return billID;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillID(String billID) {
        this.billID = billID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }
}
