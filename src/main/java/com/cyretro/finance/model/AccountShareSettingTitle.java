/*
 * Extends AccountShareSetting with a group type, a title string, a count and an amount, all held
 * only through plain getters and setters. The inherited writeToParcel writes none of these four
 * fields, and the inherited CREATOR builds the base class, so parceling loses them.
 */
package com.cyretro.finance.model;

public class AccountShareSettingTitle extends AccountShareSetting {
    // title
    private int typeGroup;// type loại
    private String mTile;
    private int mTotalCount;
    private double mTotalAmount;

    public int getTypeGroup() {
        return typeGroup;
    }

    public String getmTile() {
        return mTile;
    }

    public double getmTotalAmount() {
        return mTotalAmount;
    }

    public int getmTotalCount() {
        return mTotalCount;
    }

    public void setTypeGroup(int typeGroup) {
        this.typeGroup = typeGroup;
    }

    public void setmTile(String mTile) {
        this.mTile = mTile;
    }

    public void setmTotalAmount(double mTotalAmount) {
        this.mTotalAmount = mTotalAmount;
    }

    public void setmTotalCount(int mTotalCount) {
        this.mTotalCount = mTotalCount;
    }
}
