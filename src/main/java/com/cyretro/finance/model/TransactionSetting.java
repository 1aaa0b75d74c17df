/*
 * Holds a single int setting type, which is 0 until setTransactionSettingType is called; no range
 * is enforced here.
 */
package com.cyretro.finance.model;

public class TransactionSetting {

	private int transactionSettingType;

	/**
	 * Get transactionSettingType
	 */
	public int getTransactionSettingType() {
		return transactionSettingType;
	}

	/**
	 * Set transactionSettingType
	 */
	public void setTransactionSettingType(int transactionSettingType) {
		this.transactionSettingType = transactionSettingType;
	}

}
