/*
 * Extends Account with a group type, a title, a list of child accounts, a checked flag and a total
 * amount, and gives instances a natural order based on typeGroup alone. The other fields are plain
 * getter and setter pairs.
 */
package com.cyretro.finance.model;

import java.util.List;

public class AccountTypeTitle extends Account implements Comparable<AccountTypeTitle> {
    // title
    private int typeGroup;// type loại
    private String mTile;
    // list account
    private List<Account> accountChildList;
    private boolean isChecked;
    private double totalAmount;

    /**
     * Sorts by typeGroup in ascending order. Integer.compare avoids the overflow that subtraction
     * would hit, as in 2147483647 minus -1. Titles with equal typeGroup compare as 0 even when
     * their titles or children differ, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(AccountTypeTitle comparestu) {
        /* For Ascending order*/
        return Integer.compare(this.typeGroup, comparestu.getTypeGroup());
    }

    public List<Account> getAccountChildList() {
        return accountChildList;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTypeGroup() {
        return typeGroup;
    }

    public String getmTile() {
        return mTile;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccountChildList(List<Account> accountChildList) {
        this.accountChildList = accountChildList;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTypeGroup(int typeGroup) {
        this.typeGroup = typeGroup;
    }

    public void setmTile(String mTile) {
        this.mTile = mTile;
    }
}
