/*
 * Holds a single TotalConfirm count, which is 0 until it is set.
 */
package com.cyretro.finance.model;

public class TotalFriendInvite {
	private int TotalConfirm;

	public TotalFriendInvite() {
	}

	/**
	 * Get TotalConfirm
	 */
	public int getTotalConfirm() {
		return TotalConfirm;
	}

	/**
	 * Set TotalConfirm
	 */
	public void setTotalConfirm(int totalConfirm) {
		TotalConfirm = totalConfirm;
	}

}
