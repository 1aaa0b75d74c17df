/*
 * Holds the report's time range as a type number and two dates; each setter changes one field, and
 * nothing here checks that fromDate comes before toDate.
 */
package com.cyretro.finance.model;

import java.util.Date;

/**
 * The time range the financial analysis report covers.
 */
public class AnalysisReportTimeOption {
    private int timeOptionType;
    private Date fromDate;
    private Date toDate;

    public Date getFromDate() {
        return fromDate;
    }

    public int getTimeOptionType() {
        return timeOptionType;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public void setTimeOptionType(int timeOptionType) {
        this.timeOptionType = timeOptionType;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
}
