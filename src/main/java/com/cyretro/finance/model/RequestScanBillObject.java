/*
 * Bundles a user ID with an image string for a bill-scan request; the constructor sets both
 * values, and the setters can replace them.
 */
package com.cyretro.finance.model;

public class RequestScanBillObject {
    private String userID;
    private String imageBase64;

    public RequestScanBillObject(String userID, String imageBase64) {
        this.userID = userID;
        this.imageBase64 = imageBase64;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getUserID() {
        return userID;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
