/*
 * A FinanceTransaction that can be used as a list entry; its getItemType always returns 2,
 * whatever the transaction holds.
 */
package com.cyretro.finance.model;

import unnamed.ListItem;

public class TransactionHistoryItem extends FinanceTransaction implements ListItem {

	/**
	 * Default constructor
	 *
	 */
	public TransactionHistoryItem() {
	}

	@Override
	public int getItemType() {
		return 2;
	}

}
