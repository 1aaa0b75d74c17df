/*
 * Holds the reply to a text-to-transaction request: the assistant's message and the
 * FinanceTransaction built from it, read from the JSON keys "AssistantMessage" and "Transaction".
 * Both fields also carry JsonSerializeQueue, and either stays null when the reply omits its key.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.model.sync.JsonSerializeQueue;
import com.google.gson.annotations.SerializedName;

public class TextToTransactionRes {

	@JsonSerializeQueue
	@SerializedName("AssistantMessage")
	private String assistantMessage;
	@JsonSerializeQueue
	@SerializedName("Transaction")
	private FinanceTransaction financeTransaction;

	/**
	 * Get AssistantMessage
	 */
	public String getAssistantMessage() {
		return assistantMessage;
	}

	/**
	 * Get FinanceTransaction
	 */
	public FinanceTransaction getFinanceTransaction() {
		return financeTransaction;
	}

	/**
	 * Set AssistantMessage
	 */
	public void setAssistantMessage(String assistantMessage) {
		this.assistantMessage = assistantMessage;
	}

	/**
	 * Set FinanceTransaction
	 */
	public void setFinanceTransaction(FinanceTransaction financeTransaction) {
		this.financeTransaction = financeTransaction;
	}

}
