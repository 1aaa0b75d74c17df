/*
 * Carries the request for turning a free-text message into a transaction: the user and assistant
 * ids, the message, and three lists of ItemTempParam for accounts, expense categories and income
 * categories. Gson reads and writes the fields by their SerializedName keys, so the JSON keys stay
 * fixed whatever the Java names are.
 */
package com.cyretro.finance.model;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class TextToTransactionParam {

	@SerializedName("Accounts")
	private List<ItemTempParam> accounts;
	@SerializedName("AssistantId")
	private Integer assistantId;
	/**
	 * This field is read and written through getExpanseCategories and setExpanseCategories, and it
	 * is serialized as "ExpenseCategories".
	 */
	@SerializedName("ExpenseCategories")
	private List<ItemTempParam> expenseCategories;
	/**
	 * Serialized as "IncomeCategories" even though the field and its accessors are named
	 * inComeCategoriesParam.
	 */
	@SerializedName("IncomeCategories")
	private List<ItemTempParam> inComeCategoriesParam;
	@SerializedName("Message")
	private String message;
	@SerializedName("UserId")
	private String userId;

	/**
	 * Get accounts
	 */
	public List<ItemTempParam> getAccounts() {
		return accounts;
	}

	/**
	 * Get assistantId
	 */
	public Integer getAssistantId() {
		return assistantId;
	}

	/**
	 * Get expanseCategories
	 */
	public List<ItemTempParam> getExpanseCategories() {
		return expenseCategories;
	}

	/**
	 * Get InComeCategoriesParam
	 */
	public List<ItemTempParam> getInComeCategoriesParam() {
		return inComeCategoriesParam;
	}

	/**
	 * Get Message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Get userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Set accounts
	 */
	public void setAccounts(List<ItemTempParam> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Set assistantId
	 */
	public void setAssistantId(Integer assistantId) {
		this.assistantId = assistantId;
	}

	/**
	 * Set expanseCategories
	 */
	public void setExpanseCategories(List<ItemTempParam> expanseCategories) {
		this.expenseCategories = expanseCategories;
	}

	/**
	 * Set InComeCategoriesParam
	 */
	public void setInComeCategoriesParam(List<ItemTempParam> inComeCategoriesParam) {
		this.inComeCategoriesParam = inComeCategoriesParam;
	}

	/**
	 * Set Message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Set userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
