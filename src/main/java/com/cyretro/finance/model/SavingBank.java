/*
 * List row for one bank in a savings list, holding its name and amount plus three display flags:
 * whether the row is expanded, whether a bottom view is shown and whether it is finalized. It
 * reports the same saving view type as SavingAccount.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class SavingBank implements ListItem {
    private String bankName;
    private double bankAmount;
    private boolean IsExpanded;
    private boolean isShowViewBottom;
    private boolean isFinalize;

    /**
     * Sets only name, amount and expansion; isShowViewBottom and isFinalize keep their default
     * false until their setters run.
     */
    public SavingBank(String bankName, double amount, boolean IsExpanded) {
        this.bankName = bankName;
        this.bankAmount = amount;
        this.IsExpanded = IsExpanded;
    }

    /**
     * Leaves every field at its default: a null name, an amount of 0.0 and all three flags false.
     */
    public SavingBank() {
        super();
    }

    public double getBankAmount() {
        return bankAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public boolean isFinalize() {
        return isFinalize;
    }

    public boolean isIsExpanded() {
        return IsExpanded;
    }

    public boolean isShowViewBottom() {
        return isShowViewBottom;
    }

    @Override
    public int getItemType() {
        // Same value SavingAccount returns, so anything that picks a row layout by this type gives
        // both classes the same layout.
        return CommonEnum.EventViewType.VIEW_TYPE_SAVING.getValue();
    }

    public void setBankAmount(double bankAmount) {
        this.bankAmount = bankAmount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }



    public void setFinalize(boolean finalize) {
        isFinalize = finalize;
    }

    public void setIsExpanded(boolean isExpanded) {
        IsExpanded = isExpanded;
    }

    public void setShowViewBottom(boolean showViewBottom) {
        isShowViewBottom = showViewBottom;
    }
}
