package com.cyretro.finance.model;

import com.cyretro.finance.model.sync.JsonSerializeQueue;

import unnamed.JsonFieldName;

/**
 * Response to a text-to-transaction request, carrying the assistant's reply and the transaction
 * built from the message.
 */
public class TextToTransactionRes {

	/**
	 * Both fields carry JsonSerializeQueue as well as a JSON key, so they are handled by that
	 * serializer path too.
	 */
	@JsonSerializeQueue
	@JsonFieldName("AssistantMessage")
	private String assistantMessage;
	@JsonSerializeQueue
	@JsonFieldName("Transaction")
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
