package com.cyretro.finance.model;

/**
 * A bank's SMS pattern: the sender ids it comes from and the expression that reads it.
 */
public class BankScanMessage {
    private String BankID;
    private String RegexScan;

    public String getBankID() {
        return BankID;
    }

    public String getRegexScan() {
        return RegexScan;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }
}
