/*
 * Models one choice in a time-range picker and builds the common choices. Each static factory
 * fills a new instance through its setters: initDefaultValue takes the current budget month,
 * initDefaultValueOther runs from that month's start to today, and initSelectTimeValue copies
 * whatever it is given. None of the three sets the isSelect flag, which stays false until
 * setSelect is called.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;

import java.util.Date;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

/**
 * One entry in a time-range picker. The id holds one of the type_ constants, and timeType holds a
 * CommonEnum.TimePeriodType value.
 */
public class TimeSelect extends BaseEntity {

	public static final int type_Today           =  1;
	public static final int type_Yesterday       =  2;
	public static final int type_Customday       =  3;
	public static final int type_ThisWeek        =  4;
	public static final int type_LastWeek        =  5;
	public static final int type_ThisMonth       =  6;
	public static final int type_LastMonth       =  7;
	public static final int type_CustomMonth     =  8;
	public static final int type_Quarter1        =  9;
	public static final int type_Quarter2        =  10;
	public static final int type_Quarter3        =  11;
	public static final int type_Quarter4        =  12;
	public static final int type_Other        =  14;

	/**
	 * fromDate and toDate are not checked against each other here, and initSelectTimeValue stores
	 * them as passed, in any order.
	 */
	private Date fromDate;
	private int id;
	/**
	 * Defaults to false; it is read with isSelect() and written with setSelect().
	 */
	private boolean isSelect;
	private int timeType;
	private String title;
	private Date toDate;

	/**
	 * Creates the default selection covering the current budget month.
	 */
	public static TimeSelect initDefaultValue() {
		TimeSelect mTimseSelect = new TimeSelect();
		mTimseSelect.setTimeType(CommonEnum.TimePeriodType.MONTH.getValue());
		mTimseSelect.setId(TimeSelect.type_ThisMonth);
		// The title comes from the app's string resources, so MISAApplication.getAppContext() must
		// already be available when this runs.
		mTimseSelect.setTitle(MISAApplication.getAppContext().getString(R.string.budget_month_init));
		// The returned array must hold at least two dates: index 0 is used as the start and index
		// 1 as the end.
		Date[] fromTo = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
		mTimseSelect.setFromDate(fromTo[0]);
		mTimseSelect.setToDate(fromTo[1]);

		return mTimseSelect;
	}

	/**
	 * Creates a custom selection from the start of the current budget month to today.
	 */
	public static TimeSelect initDefaultValueOther() {
		TimeSelect mTimseSelect = new TimeSelect();
		mTimseSelect.setTimeType(CommonEnum.TimePeriodType.OPTION.getValue());
		mTimseSelect.setId(TimeSelect.type_Other);
		// The title is set to an empty string rather than left null, so getTitle() on this choice
		// returns a non-null value.
		mTimseSelect.setTitle("");
		// Only the start of the budget-month range is used here, because the end is replaced by
		// today's date so the choice runs from month start through today.
		Date[] fromTo = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
		mTimseSelect.setFromDate(fromTo[0]);
		mTimseSelect.setToDate(CommonUtils.getCurrentDate(true));

		return mTimseSelect;
	}

	/**
	 * Builds a choice from caller-given values and stores each one as passed, with no validation
	 * or defaults, so null dates or a null title are kept as null.
	 */
	public static TimeSelect initSelectTimeValue(int timeType, int id, String title, Date fromDate, Date toDate) {
		TimeSelect mTimseSelect = new TimeSelect();
		mTimseSelect.setTimeType(timeType);
		mTimseSelect.setId(id);
		mTimseSelect.setTitle(title);
		mTimseSelect.setFromDate(fromDate);
		mTimseSelect.setToDate(toDate);
		return mTimseSelect;
	}

	/**
	 * Get fromDate
	 */
	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * Get id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Get isSelect
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Get timeType
	 */
	public int getTimeType() {
		return timeType;
	}

	/**
	 * Get title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get toDate
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * Set fromDate
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * Set id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Set isSelect
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Set timeType
	 */
	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	/**
	 * Set title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Set toDate
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

}
