/*
 * Holds one in-app product entry as Gson reads it from JSON. Each field is bound to a fixed key by
 * @SerializedName, so renaming a Java field does not change parsing. The getters and setters only
 * read and write the fields, with no checks or conversion.
 */
package com.cyretro.finance.model.purchase;

import com.google.gson.annotations.SerializedName;

public class GetAppPurchaseResponse {

    @SerializedName("ProductID")
    private String ProductID;

    @SerializedName("ProductName")
    private String ProductName;

    /**
     * The JSON key is spelled Decription. The annotation value must match the incoming key letter
     * for letter, or this field stays null.
     */
    @SerializedName("Decription")
    private String Decription;

    /**
     * Price arrives as text, while CurrentPrice below is a double, and nothing here converts one
     * to the other.
     */
    @SerializedName("Price")
    private String Price;

    /**
     * When the JSON omits this key, the field keeps the boolean default false.
     */
    @SerializedName("IsDisableAndroid")
    private boolean isDisableAndroid;

    @SerializedName("CurrentPrice")
    private double currentPrice;

    public double getCurrentPrice() {
        return currentPrice;
    }

    public String getDecription() {
        return Decription;
    }

    public boolean getIsDisableAndroid() {
        return isDisableAndroid;
    }

    public String getPrice() {
        return Price;
    }

    public String getProductID() {
        return ProductID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDecription(String decription) {
        Decription = decription;
    }

    public void setIsDisableAndroid(boolean disableAndroid) {
        isDisableAndroid = disableAndroid;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
