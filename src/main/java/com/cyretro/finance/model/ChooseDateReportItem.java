/*
 * List item that carries a report date range, a date format string and an integer report type,
 * each set and read on its own with no checks between them; getItemType returns the value given to
 * setType.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.Date;

import unnamed.ListItem;

public class ChooseDateReportItem implements ListItem{
    private int type;
    /**
     * Public enum that defaults to Month; nothing here links it to the int reportType, so setting
     * one leaves the other unchanged.
     */
    public CommonEnum.ReportPeriod retportType= CommonEnum.ReportPeriod.Month;
    public String getDateFormat() {
        return dateFormat;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getReportType() {
        return reportType;
    }

    public Date getStartDate() {
        return startDate;
    }

    private String dateFormat;
    private Date startDate;
    private Date endDate;
    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    private int reportType;
}
