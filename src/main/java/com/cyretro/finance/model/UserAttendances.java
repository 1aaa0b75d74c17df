/*
 * Holds one attendance record as an AttendanceStatus code and a Coin count, both 0 until set. The
 * class is Serializable, and all of its fields are ints.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

public class UserAttendances implements Serializable {
	private int AttendanceStatus;
	private int Coin;

	/**
	 * Default constructor
	 *
	 */
	public UserAttendances() {
	}

	/**
	 * Get AttendanceStatus
	 */
	public int getAttendanceStatus() {
		return AttendanceStatus;
	}

	/**
	 * Get Coin
	 */
	public int getCoin() {
		return Coin;
	}

	/**
	 * Set AttendanceStatus
	 */
	public void setAttendanceStatus(int attendanceStatus) {
		AttendanceStatus = attendanceStatus;
	}

	/**
	 * Set Coin
	 */
	public void setCoin(int coin) {
		Coin = coin;
	}

}
