/*
 * Wraps a DebtLoanReportEntity and a FinanceTransaction together with a status value, so they can
 * be shown as one list entry. getItemType always returns the VIEW_TYPE_TRACK_DEBT value.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.io.Serializable;

import unnamed.ListItem;

public class TrackDebt implements Serializable, ListItem {
	/**
	 * Status_NoData is 1 and Status_HaveData is 0, so a new instance, whose status field defaults
	 * to 0, reads as Status_HaveData until setStatus is called.
	 */
	public static int Status_NoData = 1;
	public static int Status_HaveData = 0;

	private int status;
	private DebtLoanReportEntity debtLoanReportEntity;
	private FinanceTransaction financeTransaction;

	public TrackDebt() {

	}

	/**
	 * Get debtLoanReportEntity
	 */
	public DebtLoanReportEntity getDebtLoanReportEntity() {
		return debtLoanReportEntity;
	}

	/**
	 * Get financeTransaction
	 */
	public FinanceTransaction getFinanceTransaction() {
		return financeTransaction;
	}

	/**
	 * Get status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Set debtLoanReportEntity
	 */
	public void setDebtLoanReportEntity(DebtLoanReportEntity debtLoanReportEntity) {
		this.debtLoanReportEntity = debtLoanReportEntity;
	}

	/**
	 * Set financeTransaction
	 */
	public void setFinanceTransaction(FinanceTransaction financeTransaction) {
		this.financeTransaction = financeTransaction;
	}

	/**
	 * Set status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getItemType() {
		return CommonEnum.EventViewType.VIEW_TYPE_TRACK_DEBT.getValue();
	}

}
