/*
 * Carries the details of one store purchase: the user, the purchase token, a store code, and the
 * product and app package IDs. These are plain fields with getters and setters. There are no
 * @SerializedName annotations, so if Gson maps this class, the field names as written become the
 * JSON keys.
 */
package com.cyretro.finance.model.purchase;

public class PurchaseInfo {
    private String UserID;
    private String PurchaseToken;
    /**
     * StoreProvider is a bare int whose values are chosen by callers, not by this class.
     */
    private int StoreProvider;
    private String ProductPackageId;
    private String AppPackageId;

    public String getAppPackageId() {
        return AppPackageId;
    }

    public String getProductPackageId() {
        return ProductPackageId;
    }

    public String getPurchaseToken() {
        return PurchaseToken;
    }

    public int getStoreProvider() {
        return StoreProvider;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAppPackageId(String appPackageId) {
        AppPackageId = appPackageId;
    }

    public void setProductPackageId(String productPackageId) {
        ProductPackageId = productPackageId;
    }

    public void setPurchaseToken(String purchaseToken) {
        PurchaseToken = purchaseToken;
    }

    public void setStoreProvider(int storeProvider) {
        StoreProvider = storeProvider;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }
}
