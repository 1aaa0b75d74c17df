/*
 * Extends FinanceTransactionShare with per-account figures: current and initial balance, income
 * and expense totals with has-income and has-expense flags, a maxAmount, an available balance and
 * a credit line. Every member is a plain get or set, so nothing here computes a total or keeps the
 * flags in step with the totals; the code that fills an instance must do that.
 */
package com.cyretro.finance.model;

public class TransactionAccountShareGroupV2 extends FinanceTransactionShare {

	/**
	 * All values default to 0 or false until they are set.
	 */
	private boolean isHasIncome;
	private boolean isHasExpense;
	private double accountCurrentBalance;
	private double accountInitialBalance;
	/**
	 * Fields whose names start with a capital letter are assigned in their setters without this.,
	 * which works only because each parameter differs from its field in case. Giving a parameter
	 * the field's exact name would make the assignment write the parameter to itself.
	 */
	private double TotalExpense;
	private double TotalIncome;
	private double maxAmount;
	private double AvailableBanlance;
	private double CreditLine;

	/**
	 * Default constructor
	 *
	 */
	public TransactionAccountShareGroupV2() {
	}

	/**
	 * Get accountCurrentBalance
	 */
	public double getAccountCurrentBalance() {
		return accountCurrentBalance;
	}

	/**
	 * Get accountInitialBalance
	 */
	public double getAccountInitialBalance() {
		return accountInitialBalance;
	}

	/**
	 * Get AvailableBanlance
	 */
	public double getAvailableBanlance() {
		return AvailableBanlance;
	}

	/**
	 * Get CreditLine
	 */
	public double getCreditLine() {
		return CreditLine;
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
	 * Set accountCurrentBalance
	 */
	public void setAccountCurrentBalance(double accountCurrentBalance) {
		this.accountCurrentBalance = accountCurrentBalance;
	}

	/**
	 * Set accountInitialBalance
	 */
	public void setAccountInitialBalance(double accountInitialBalance) {
		this.accountInitialBalance = accountInitialBalance;
	}

	/**
	 * Set AvailableBanlance
	 */
	public void setAvailableBanlance(double availableBanlance) {
		AvailableBanlance = availableBanlance;
	}

	/**
	 * Set CreditLine
	 */
	public void setCreditLine(double creditLine) {
		CreditLine = creditLine;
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
