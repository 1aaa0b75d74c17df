/*
 * Wraps a list of UserAttendances records. The list is null until setUserAttendances is called,
 * and the getter returns whatever list was stored.
 */
package com.cyretro.finance.model;

import java.io.Serializable;
import java.util.List;

public class UserAttendancesResponse implements Serializable {

	private List<UserAttendances> UserAttendances;

	/**
	 * Default constructor
	 *
	 */
	public UserAttendancesResponse() {
	}

	/**
	 * Get UserAttendances
	 */
	public List<UserAttendances> getUserAttendances() {
		return UserAttendances;
	}

	/**
	 * Set UserAttendances
	 */
	public void setUserAttendances(List<UserAttendances> userAttendances) {
		UserAttendances = userAttendances;
	}

}
