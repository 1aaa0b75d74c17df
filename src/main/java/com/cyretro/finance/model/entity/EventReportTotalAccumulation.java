/*
 * Report group row carrying summed income and expense amounts, reported as the accumulation view
 * type. The sums are not computed here: they start at 0.0 and hold whatever the caller sets,
 * independent of the child items passed to the constructor.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

public class EventReportTotalAccumulation extends EventReportEntityBase {

    private double sumIncomeAmount;
    private double sumExpenseAmount;

    public EventReportTotalAccumulation(String title, List<EventReportTransaction> items) {
        super(title, items);
    }

    public double getSumExpenseAmount() {
        return sumExpenseAmount;
    }

    public double getSumIncomeAmount() {
        return sumIncomeAmount;
    }
    public void setSumExpenseAmount(double sumExpenseAmount) {
        this.sumExpenseAmount = sumExpenseAmount;
    }

    public void setSumIncomeAmount(double sumIncomeAmount) {
        this.sumIncomeAmount = sumIncomeAmount;
    }

    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_CHOOSE_ACCUMULATION.getValue();
    }


}
