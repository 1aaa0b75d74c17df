/*
 * Pairs a user ID with a data string for a contact sync request, marked Serializable.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class RequestSyncContact  implements Serializable {
    private String userID;
    private String data;

    /**
     * Takes data first and userID second, the reverse of the field order; both are Strings, so
     * swapping them still compiles.
     */
    public RequestSyncContact(String data, String userID) {
        this.data = data;
        this.userID = userID;
    }

    public String getData() {
        return data;
    }

    public String getUserID() {
        return userID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
