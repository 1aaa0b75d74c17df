package com.cyretro.finance.model;

/**
 * className: IncomeExpenseInformationSetting
 * information: Thiết lập thông tin của khoản thu - chi
 */
public class IncomeExpenseInformationSetting {
	/**
	 * desc: Tên người dùng
	 */
	private String userName;
	/**
	 * desc: Dữ liệu ảnh người dùng
	 */
	private byte[] byteAvatar;
	/**
	 * desc: Tổng thu
	 */
	private double totalIncome;
	/**
	 * desc: Tổng chi
	 */
	private double totalExpense;
	/**
	 * desc: Số tiền còn lại
	 */
	private double balance;
	/**
	 * desc: Giá trị ẩn hiện số tiền
	 */
	private boolean hideMoney;

	/**
	 * Stored as given; it is not worked out from totalIncome minus totalExpense here, so callers
	 * must keep the three in step.
	 */
	public double getBalance() {
		return balance;
	}

	/**
	 * Returns the array it holds, not a copy, so changes by the caller show up in this object.
	 */
	public byte[] getByteAvatar() {
		return byteAvatar;
	}

	public double getTotalExpense() {
		return totalExpense;
	}

	public double getTotalIncome() {
		return totalIncome;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Only a display flag; the amounts are kept whatever its value.
	 */
	public boolean isHideMoney() {
		return hideMoney;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setByteAvatar(byte[] byteAvatar) {
		this.byteAvatar = byteAvatar;
	}

	public void setHideMoney(boolean hideMoney) {
		this.hideMoney = hideMoney;
	}

	public void setTotalExpense(double totalExpense) {
		this.totalExpense = totalExpense;
	}

	public void setTotalIncome(double totalIncome) {
		this.totalIncome = totalIncome;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
