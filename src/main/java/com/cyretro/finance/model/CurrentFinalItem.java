/*
 * List row carrying one amount, tagged with the VIEW_TYPE_CURRENT_FINAL view type so a mixed list
 * can choose its layout.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * The current total balance row of the dashboard.
 */
public class CurrentFinalItem implements ListItem {
    private double amount;

    @Override
    public int getItemType() {
        // Read from the enum, so it follows that enum's numbering.
        return CommonEnum.EventViewType.VIEW_TYPE_CURRENT_FINAL.getValue();
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
