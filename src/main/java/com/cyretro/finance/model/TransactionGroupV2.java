/*
 * Extends FinanceTransaction into a grouped entry that carries income and expense totals,
 * has-income and has-expense flags, a maxAmount and a list of member transactions. The
 * six-argument constructor and cloneObject both fill the totals, the flags, the transaction date
 * and the currency symbol. maxAmount and listItem are set only through their own setters.
 */
package com.cyretro.finance.model;

import java.util.Date;
import java.util.List;

public class TransactionGroupV2 extends FinanceTransaction {

	private boolean isHasIncome;
	private boolean isHasExpense;
	private double TotalIncome;
	private double TotalExpense;
	private double maxAmount;
	private List<FinanceTransaction> listItem;

	/**
	 * Returns a new group that copies only the totals, both flags, the transaction date and the
	 * currency symbol. maxAmount stays 0, listItem stays null, and other FinanceTransaction fields
	 * keep their defaults. group must be non-null, because its getters are called directly.
	 */
	public static TransactionGroupV2 cloneObject(TransactionGroupV2 group) {
		TransactionGroupV2 tsg = new TransactionGroupV2();
		tsg.setTotalIncome(group.getTotalIncome());
		tsg.setTotalExpense(group.getTotalExpense());
		tsg.setHasIncome(group.isHasIncome());
		tsg.setHasExpense(group.isHasExpense());
		tsg.setTransactionDate(group.getTransactionDate());
		tsg.setCurrencySymbol(group.getCurrencySymbol());
		return tsg;
	}

	/**
	 * Default constructor
	 *
	 */
	public TransactionGroupV2() {
	}

	/**
	 * The hasIncom and hasExpense arguments are stored as the has-income and has-expense flags.
	 */
	public TransactionGroupV2(Date transactionDate, double totalIncome, double totalExpense, String currencySymbol, boolean hasIncom, boolean hasExpense) {
		TotalIncome = totalIncome;
		TotalExpense = totalExpense;
		isHasIncome = hasIncom;
		isHasExpense = hasExpense;
		// The implicit no-argument super constructor has already run, so the date and currency
		// symbol are set here through the inherited setters.
		super.setTransactionDate(transactionDate);
		super.setCurrencySymbol(currencySymbol);
	}

	/**
	 * Get listItem
	 */
	public List<FinanceTransaction> getListItem() {
		return listItem;
	}

	/**
	 * Get maxAmount
	 */
	public double getMaxAmount() {
		return maxAmount;
	}

	/**
	 * Get TotalExpense
	 */
	public double getTotalExpense() {
		return TotalExpense;
	}

	/**
	 * Get TotalIncome
	 */
	public double getTotalIncome() {
		return TotalIncome;
	}

	/**
	 * Get isHasExpense
	 */
	public boolean isHasExpense() {
		return isHasExpense;
	}

	/**
	 * Get isHasIncome
	 */
	public boolean isHasIncome() {
		return isHasIncome;
	}

	/**
	 * Set isHasExpense
	 */
	public void setHasExpense(boolean isHasExpense) {
		this.isHasExpense = isHasExpense;
	}

	/**
	 * Set isHasIncome
	 */
	public void setHasIncome(boolean isHasIncome) {
		this.isHasIncome = isHasIncome;
	}

	/**
	 * Set listItem
	 */
	public void setListItem(List<FinanceTransaction> listItem) {
		this.listItem = listItem;
	}

	/**
	 * Set maxAmount
	 */
	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	/**
	 * Set TotalExpense
	 */
	public void setTotalExpense(double totalExpense) {
		TotalExpense = totalExpense;
	}

	/**
	 * Set TotalIncome
	 */
	public void setTotalIncome(double totalIncome) {
		TotalIncome = totalIncome;
	}

}
