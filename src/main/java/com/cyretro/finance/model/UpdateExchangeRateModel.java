/*
 * Bundles an ExchangeRateWrapperUpdate with the user id, device uuid and app version for an
 * exchange-rate update. It has only a no-argument constructor, so every field starts null or 0 and
 * must be set through its setter before use.
 */
package com.cyretro.finance.model;

public class UpdateExchangeRateModel {

	/**
	 * appVersion is an int, so a version must be given as a whole number.
	 */
	private int appVersion;
	private ExchangeRateWrapperUpdate exchangeRateWrapper;
	private String userId;
	private String uuidDevice;

	/**
	 * Default constructor
	 *
	 */
	public UpdateExchangeRateModel() {
	}

	/**
	 * Get appVersion
	 */
	public int getAppVersion() {
		return appVersion;
	}

	/**
	 * Get exchangeRateWrapper
	 */
	public ExchangeRateWrapperUpdate getExchangeRateWrapper() {
		return exchangeRateWrapper;
	}

	/**
	 * Get userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Get uuidDevice
	 */
	public String getUuidDevice() {
		return uuidDevice;
	}

	/**
	 * Set appVersion
	 */
	public void setAppVersion(int appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Set exchangeRateWrapper
	 */
	public void setExchangeRateWrapper(ExchangeRateWrapperUpdate exchangeRateWrapper) {
		this.exchangeRateWrapper = exchangeRateWrapper;
	}

	/**
	 * Set userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Set uuidDevice
	 */
	public void setUuidDevice(String uuidDevice) {
		this.uuidDevice = uuidDevice;
	}

}
