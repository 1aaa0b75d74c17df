package com.cyretro.finance.model;

/**
 * Class thiết lập loại thu chi
 * 
 */
public class IncomeExpenseCategorySetting {

	/**
	 * Holds only the id and name pair. Both start null until they are set.
	 */
	private String incomeExpenseCategoryID;
	private String incomeExpenseCategoryName;

	/**
	 * @return the incomeExpenseCategoryID
	 */
	public String getIncomeExpenseCategoryID() {
		return incomeExpenseCategoryID;
	}

	/**
	 * @return the incomeExpenseCategoryName
	 */
	public String getIncomeExpenseCategoryName() {
		return incomeExpenseCategoryName;
	}

	/**
	 * @param incomeExpenseCategoryID the incomeExpenseCategoryID to set
	 */
	public void setIncomeExpenseCategoryID(String incomeExpenseCategoryID) {
		this.incomeExpenseCategoryID = incomeExpenseCategoryID;
	}

	/**
	 * @param incomeExpenseCategoryName the incomeExpenseCategoryName to set
	 */
	public void setIncomeExpenseCategoryName(String incomeExpenseCategoryName) {
		this.incomeExpenseCategoryName = incomeExpenseCategoryName;
	}
}
