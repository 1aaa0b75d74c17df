/*
 * Carries the inputs for a trend report: a date range, a ReportPeriod for averaging, a category id
 * string and a list of accounts. Only listAccount has a default, and the dates, period and
 * category id stay null until set.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrendReportParam  {

	private CommonEnum.ReportPeriod avgByType;
	private Date fromDate;
	private String listCategoryID;
	private Date toDate;

	private List<Account> listAccount = new ArrayList<>();

	/**
	 * Never returns null: if setListAccount was given null, the getter installs and returns a new
	 * empty list, so callers can iterate the result without a null check.
	 */
	public List<Account> getListAccount() {
		if (listAccount == null) {
			listAccount = new ArrayList<>();
		}
		return listAccount;
	}

	/**
	 * Get avgByType
	 */
	public CommonEnum.ReportPeriod getAvgByType() {
		return avgByType;
	}

	/**
	 * Get fromDate
	 */
	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * Get listCategoryID
	 */
	public String getListCategoryID() {
		return listCategoryID;
	}

	/**
	 * Get toDate
	 */
	public Date getToDate() {
		return toDate;
	}

	/**
	 * Set avgByType
	 */
	public void setAvgByType(CommonEnum.ReportPeriod avgByType) {
		this.avgByType = avgByType;
	}

	/**
	 * Set fromDate
	 */
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * Set listAccount
	 */
	public void setListAccount(List<Account> listAccount) {
		this.listAccount = listAccount;
	}

	/**
	 * Set listCategoryID
	 */
	public void setListCategoryID(String listCategoryID) {
		this.listCategoryID = listCategoryID;
	}

	/**
	 * Set toDate
	 */
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

}
