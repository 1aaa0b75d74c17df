/*
 * Carries a voucher code and a user id for a premium update. The SerializedName values match the
 * field names, so the JSON keys are "voucherCode" and "userId", and they stay so even if the
 * fields are renamed.
 */
package com.cyretro.finance.model;

import com.google.gson.annotations.SerializedName;

public class UpdatePremiumParam {


	@SerializedName(value = "voucherCode")
	private String voucherCode;

	@SerializedName(value = "userId")
	private String userId;

	public UpdatePremiumParam(String voucherCode, String userId) {
		this.voucherCode = voucherCode;
		this.userId = userId;
	}

	/**
	 * Get userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Get voucherCode
	 */
	public String getVoucherCode() {
		return voucherCode;
	}

	/**
	 * Set userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Set voucherCode
	 */
	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

}
