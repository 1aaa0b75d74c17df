/*
 * Wraps an IncomeExpenseReport as a list item whose getItemType always reports the
 * VIEW_TYPE_REPORT_GROUP value, so a list can tell these rows from other ListItem kinds.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class GroupReportItem implements ListItem {

    public IncomeExpenseReport getItem() {
        return item;
    }

    public void setItem(IncomeExpenseReport item) {
        this.item = item;
    }

    private IncomeExpenseReport item;

    @Override
    public int getItemType() {
        return CommonEnum.ViewType.VIEW_TYPE_REPORT_GROUP.getValue();
    }
}
