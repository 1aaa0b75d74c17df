/*
 * Public-field parameters for an event report: an event from-date, a report date range, an
 * in-process flag and an event name.
 */
package com.cyretro.finance.model.entity;

import com.cyretro.finance.model.BaseEntity;

import java.util.Date;

public class EventReportParam extends BaseEntity {

    public Date eventFromDate;
    public Date fromDate;
    public Date toDate;
    public boolean isInProcess;
    public String eventName;
}
