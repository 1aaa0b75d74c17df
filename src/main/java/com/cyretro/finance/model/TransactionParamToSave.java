/*
 * Groups what one save call needs: an Account plus four FinanceTransaction slots named save, old,
 * borrow and fee. There is no constructor and no validation, so every slot is null until its
 * setter is called, and readers must handle any slot being absent. The class holds references as
 * given, and setting one slot does not touch the others.
 */
package com.cyretro.finance.model;

public class TransactionParamToSave {

	private Account account;
	private FinanceTransaction borrowTransaction;
	private FinanceTransaction feeTransaction;
	private FinanceTransaction oldTransaction;
	private FinanceTransaction saveTransaction;

	/**
	 * Get account
	 */
	public Account getAccount() {
		return account;
	}

	/**
	 * Get borrowTransaction
	 */
	public FinanceTransaction getBorrowTransaction() {
		return borrowTransaction;
	}

	/**
	 * Get feeTransaction
	 */
	public FinanceTransaction getFeeTransaction() {
		return feeTransaction;
	}

	/**
	 * Get oldTransaction
	 */
	public FinanceTransaction getOldTransaction() {
		return oldTransaction;
	}

	/**
	 * Get saveTransaction
	 */
	public FinanceTransaction getSaveTransaction() {
		return saveTransaction;
	}

	/**
	 * Set account
	 */
	public void setAccount(Account account) {
		this.account = account;
	}

	/**
	 * Set borrowTransaction
	 */
	public void setBorrowTransaction(FinanceTransaction borrowTransaction) {
		this.borrowTransaction = borrowTransaction;
	}

	/**
	 * Set feeTransaction
	 */
	public void setFeeTransaction(FinanceTransaction feeTransaction) {
		this.feeTransaction = feeTransaction;
	}

	/**
	 * Set oldTransaction
	 */
	public void setOldTransaction(FinanceTransaction oldTransaction) {
		this.oldTransaction = oldTransaction;
	}

	/**
	 * Set saveTransaction
	 */
	public void setSaveTransaction(FinanceTransaction saveTransaction) {
		this.saveTransaction = saveTransaction;
	}

}
