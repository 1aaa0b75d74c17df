package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * A period row (today, this week, ...) of the income and expense report.
 */
public class CurrentReportItem implements ListItem {
    private IncomeExpenseReport item;

    @Override
    public int getItemType() {
        return CommonEnum.ViewType.VIEW_TYPE_REPORT_CURRENT.getValue();
    }

    public IncomeExpenseReport getItem() {
        return item;
    }

    public void setItem(IncomeExpenseReport item) {
        this.item = item;
    }
}
