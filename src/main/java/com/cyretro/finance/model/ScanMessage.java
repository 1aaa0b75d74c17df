/*
 * Serializable record of one scanned message: a bank id, the message text and the receive date,
 * all kept as strings.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class ScanMessage implements Serializable {

    private String BankID;
    private String MessageContent;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String ReceiveDate;

    /**
     * The only constructor, so every instance must be given all three values up front; any of them
     * may be null.
     */
    public ScanMessage(String BankID, String MessageContent, String ReceiveDate){
        this.BankID = BankID;
        this.MessageContent = MessageContent;
        this.ReceiveDate = ReceiveDate;

    }

    public String getBankID() {
        return BankID;
    }

    public String getMessageContent() {
        return MessageContent;
    }

    public String getReceiveDate() {
        return ReceiveDate;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent;
    }

    public void setReceiveDate(String receiveDate) {
        ReceiveDate = receiveDate;
    }
}
