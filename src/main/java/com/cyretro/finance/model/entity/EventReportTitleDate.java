/*
 * Report group row for a date range that reports the choose-date view type; it holds from and to
 * dates and a typeTime number.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;
import java.util.List;

public class EventReportTitleDate extends EventReportEntityBase {


    public Date getDateFrom() {
        return dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    private Date dateFrom;
    private Date dateTo;

    public int getTypeTime() {
        return typeTime;
    }

    public void setTypeTime(int typeTime) {
        this.typeTime = typeTime;
    }

    /**
     * Defaults to 7 until setTypeTime changes it; both dates start null because the constructor
     * sets neither.
     */
    private int typeTime = 7;

    public EventReportTitleDate(String title, List<EventReportTransaction> items) {
        super(title, items);
    }

    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue();
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }
}
