package com.cyretro.finance.model;

/**
 * A transaction handed to the app by an intent, as JSON.
 */
public class IntentObject {
    private double Amount;
    private int TranType;
    private int DictionaryKey;
    private String Description;
    private String Date;

    public double getAmount() {
        return Amount;
    }

    public String getDate() {
        return Date;
    }

    public String getDescription() {
        return Description;
    }

    public int getDictionaryKey() {
        return DictionaryKey;
    }

    public int getTranType() {
        return TranType;
    }
}
