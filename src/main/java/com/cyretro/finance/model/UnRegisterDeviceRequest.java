/*
 * Carries the user id, device token and device type for a request to unregister a device. The only
 * constructor takes all three, so every instance is built from all three values. None of them is
 * checked for null, and the setters can change them later.
 */
package com.cyretro.finance.model;

public class UnRegisterDeviceRequest {
	private String userID;
	private String deviceToken;
	private int deviceType;

	public UnRegisterDeviceRequest(String userID, String deviceToken, int deviceType) {
		this.userID = userID;
		this.deviceToken = deviceToken;
		this.deviceType = deviceType;
	}

	/**
	 * Get deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * Get deviceType
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * Get userID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * Set deviceToken
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * Set deviceType
	 */
	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Set userID
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

}
