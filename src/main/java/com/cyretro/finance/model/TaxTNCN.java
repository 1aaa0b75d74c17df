package com.cyretro.finance.model;

import java.io.Serializable;

/**
 * One line of the personal income tax result: a title and its amount.
 */
public class TaxTNCN implements Serializable {
    private String mTitle;
    private double mValue;

    public TaxTNCN(String title, double value) {
        mTitle = title;
        mValue = value;
    }

    public String getmTitle() {
        return mTitle;
    }

    public double getmValue() {
        return mValue;
    }
}
