/*
 * A report transaction that adds a date and reports the group-transaction view type, whatever its
 * date holds.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

public class EventReportGroupTransaction extends EventReportTransaction {

    private Date date;

    public Date getDate() {
        return date;
    }


    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_GROUP_TRANSACTION.getValue();
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
