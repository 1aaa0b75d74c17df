/*
 * Holds a report's time window as public fields. A new instance starts with both dates set from
 * CommonUtils.getCurrentDate(true), month at 1, and year, yearGroup and quarter at 0.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonUtils;

import java.util.Date;

public class TimeReportEntity extends BaseEntity {
	public Date startDate;
	public Date endDate;
	public int month;
	public int year;
	public int yearGroup;
	public int quarter;

	public TimeReportEntity() {
		startDate = CommonUtils.getCurrentDate(true);
		endDate = CommonUtils.getCurrentDate(true);
		month = 1;
		year = 0;
		yearGroup = 0;
		quarter = 0;
	}

}
