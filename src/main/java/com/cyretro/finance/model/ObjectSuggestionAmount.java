package com.cyretro.finance.model;

/**
 * An amount the user often enters, with how often.
 */
public class ObjectSuggestionAmount {
    private double amount;
    private int count;

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
