/*
 * Pairs a user ID with a messages string for a scan request; it is marked Serializable, and both
 * fields are Strings.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class RequestScanMessage implements Serializable {
    private String userID;
    private String messages;

    public RequestScanMessage(String userID, String messages) {
        this.userID = userID;
        this.messages = messages;
    }

    public String getMessages() {
        return messages;
    }

    public String getUserID() {
        return userID;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
