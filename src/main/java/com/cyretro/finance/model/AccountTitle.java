/*
 * Extends Account with a group type, a title, a total amount, a list of child accounts and a flag
 * for showing a bottom view. The accessors only read and assign, so listChild is null until
 * setListChild runs. mTotalAmount is never computed from the children, so callers must set it
 * themselves.
 */
package com.cyretro.finance.model;

import java.util.List;

public class AccountTitle extends Account {
    // title
    private int typeGroup;// type loại
    private String mTile;
    private double mTotalAmount;

    // list child
    private List<Account> listChild;

    // biến show view
    private boolean isShowViewBottom;

    /**
     * Returns the stored list reference itself, so changes made through it also change this
     * object's children.
     */
    public List<Account> getListChild() {
        return listChild;
    }

    public int getTypeGroup() {
        return typeGroup;
    }

    public String getmTile() {
        return mTile;
    }

    public double getmTotalAmount() {
        return mTotalAmount;
    }

    public boolean isShowViewBottom() {
        return isShowViewBottom;
    }

    public void setListChild(List<Account> listChild) {
        this.listChild = listChild;
    }

    public void setShowViewBottom(boolean isShowViewBottom) {
        this.isShowViewBottom = isShowViewBottom;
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
}
