/*
 * Holds a user's coin and attendance summary: the user id, total coins, the confirmed-user count,
 * an attendance position and period, two attendance flags, a list of UserAttendances and two dates
 * kept as strings. Every member is a plain accessor, so nothing here derives one value from
 * another, for example TotalCoin from the attendance list.
 */
package com.cyretro.finance.model;

import java.util.List;

public class UserCoin {

	private int AttendancePosition;
	/**
	 * The boolean fields are read with isAttendance() and isAttendanceToday() and written with
	 * setAttendance() and setAttendanceToday().
	 */
	private boolean IsAttendance;
	private boolean IsAttendanceToday;
	/**
	 * The two date fields hold strings as given, and nothing here parses them or checks their
	 * format.
	 */
	private String IsoLastDate;
	private String IsoStardDate;
	private int Period;
	private int TotalCoin;
	private int TotalUserConfirm;
	/**
	 * Null until it is set; the getter returns the stored list as it is.
	 */
	private List<UserAttendances> UserAttendances;
	private String UserId;

	/**
	 * Default constructor
	 *
	 */
	public UserCoin() {
	}

	/**
	 * Get AttendancePosition
	 */
	public int getAttendancePosition() {
		return AttendancePosition;
	}

	/**
	 * Get IsoLastDate
	 */
	public String getIsoLastDate() {
		return IsoLastDate;
	}

	/**
	 * Get IsoStardDate
	 */
	public String getIsoStardDate() {
		return IsoStardDate;
	}

	/**
	 * Get Period
	 */
	public int getPeriod() {
		return Period;
	}

	/**
	 * Get TotalCoin
	 */
	public int getTotalCoin() {
		return TotalCoin;
	}

	/**
	 * Get TotalUserConfirm
	 */
	public int getTotalUserConfirm() {
		return TotalUserConfirm;
	}

	/**
	 * Get UserAttendances
	 */
	public List<UserAttendances> getUserAttendances() {
		return UserAttendances;
	}

	/**
	 * Get UserId
	 */
	public String getUserId() {
		return UserId;
	}

	/**
	 * Get IsAttendance
	 */
	public boolean isAttendance() {
		return IsAttendance;
	}

	/**
	 * Get IsAttendanceToday
	 */
	public boolean isAttendanceToday() {
		return IsAttendanceToday;
	}

	/**
	 * Set IsAttendance
	 */
	public void setAttendance(boolean attendance) {
		// The bare name refers to the field because the parameter differs from it in case.
		IsAttendance = attendance;
	}

	/**
	 * Set AttendancePosition
	 */
	public void setAttendancePosition(int attendancePosition) {
		AttendancePosition = attendancePosition;
	}

	/**
	 * Set IsAttendanceToday
	 */
	public void setAttendanceToday(boolean attendanceToday) {
		IsAttendanceToday = attendanceToday;
	}

	/**
	 * Set IsoLastDate
	 */
	public void setIsoLastDate(String isoLastDate) {
		IsoLastDate = isoLastDate;
	}

	/**
	 * Set IsoStardDate
	 */
	public void setIsoStardDate(String isoStardDate) {
		IsoStardDate = isoStardDate;
	}

	/**
	 * Set Period
	 */
	public void setPeriod(int period) {
		Period = period;
	}

	/**
	 * Set TotalCoin
	 */
	public void setTotalCoin(int totalCoin) {
		TotalCoin = totalCoin;
	}

	/**
	 * Set TotalUserConfirm
	 */
	public void setTotalUserConfirm(int totalUserConfirm) {
		TotalUserConfirm = totalUserConfirm;
	}

	/**
	 * Set UserAttendances
	 */
	public void setUserAttendances(List<UserAttendances> userAttendances) {
		UserAttendances = userAttendances;
	}

	/**
	 * Set UserId
	 */
	public void setUserId(String userId) {
		UserId = userId;
	}

}
