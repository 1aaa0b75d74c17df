package com.cyretro.finance.model;

import java.util.List;

import unnamed.JsonFieldName;

/**
 * Request body for turning a free-text message into a transaction. Field names on the wire come
 * from the JsonFieldName values, so renaming a Java field does not change the JSON keys.
 */
public class TextToTransactionParam {

	@JsonFieldName("Accounts")
	private List<ItemTempParam> accounts;
	@JsonFieldName("AssistantId")
	private Integer assistantId;
	@JsonFieldName("ExpenseCategories")
	private List<ItemTempParam> expenseCategories;
	/**
	 * Serialized as "IncomeCategories" even though the field and its accessors use the
	 * inComeCategoriesParam spelling.
	 */
	@JsonFieldName("IncomeCategories")
	private List<ItemTempParam> inComeCategoriesParam;
	@JsonFieldName("Message")
	private String message;
	@JsonFieldName("UserId")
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
