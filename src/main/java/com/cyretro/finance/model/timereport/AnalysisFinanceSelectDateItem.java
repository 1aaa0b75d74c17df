/*
 * List item for choosing a report date range. It holds a start date, an end date, the range option
 * they belong to and the text to show. getItemType returns the date-chooser view type from
 * ReportViewType2, the same value for every instance.
 */
package com.cyretro.finance.model.timereport;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

import unnamed.ListItem;

/**
 * Khởi tạo item choose date
 */
public class AnalysisFinanceSelectDateItem implements ListItem {

    @Override
    public int getItemType() {
        return CommonEnum.ReportViewType2.VIEW_TYPE_CHOOSE_DATE.getValue();
    }
    /**
     * Nothing here checks that fromDate is before toDate or that dateContent matches the dates;
     * each field is set on its own and stays null until set.
     */
    private Date fromDate;
    private Date toDate;
    private CommonEnum.TimeRangeOption timeType;
    private String dateContent;

    public String getDateContent() {
        return dateContent;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public CommonEnum.TimeRangeOption getTimeType() {
        return timeType;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setDateContent(String dateContent) {
        this.dateContent = dateContent;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setTimeType(CommonEnum.TimeRangeOption timeType) {
        this.timeType = timeType;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
