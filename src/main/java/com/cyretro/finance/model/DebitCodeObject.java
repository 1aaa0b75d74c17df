package com.cyretro.finance.model;

/**
 * The request code a debt reminder was scheduled under, kept to cancel it.
 */
public class DebitCodeObject {
    private int requestCode;
    private String debitID;

    public DebitCodeObject(int requestCode, String debitID) {
        this.requestCode = requestCode;
        this.debitID = debitID;
    }

    public String getDebitID() {
        return debitID;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
