package com.cyretro.finance.model;

/**
 * The request code a debt reminder was scheduled under, kept to cancel it.
 */
public class DebitCodeObject {
    private String debitID;
    private int requestCode;
    private String transactionID;
    private String personName;

    public String getDebitID() {
        return debitID;
    }

    public String getPersonName() {
        return personName;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setDebitID(String debitID) {
        this.debitID = debitID;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
