/*
 * List entry of the expense and income analysis view type, holding a public list of
 * AnalysisExpenseReportEntity rows and the from and to CalendarDay bounds. The setters accept any
 * values, so it is up to the caller to keep fromDay before toDay and dataReport non-null.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.List;

import unnamed.ListItem;

public class AnalysisExpenseIncomeItem implements ListItem {

    /**
     * Public and without accessors, so callers read and replace the list directly.
     */
    public List<AnalysisExpenseReportEntity> dataReport;
    private CalendarDay fromDay;
    private CalendarDay toDay;

    public CalendarDay getFromDay() {
        return fromDay;
    }

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_ANALYSIS_EXPENSE_INCOME.getValue();
    }

    public CalendarDay getToDay() {
        return toDay;
    }

    public void setFromDay(CalendarDay fromDay) {
        this.fromDay = fromDay;
    }

    public void setToDay(CalendarDay toDay) {
        this.toDay = toDay;
    }
}
