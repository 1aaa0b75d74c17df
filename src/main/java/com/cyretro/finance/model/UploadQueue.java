/*
 * Describes one queued upload as four strings: an action, a table name, an object's id and its
 * value. All four are stored as given with no checks, and the no-argument constructor leaves every
 * one null.
 */
package com.cyretro.finance.model;

public class UploadQueue {
	private String Action;
	private String ObjectID;
	private String ObjectValue;
	private String TableName;

	/**
	 * Default constructor
	 *
	 */
	public UploadQueue() {
	}

	/**
	 * Parameterized constructor
	 *
	 */
	public UploadQueue(String objectID, String objectValue, String action, String tableName) {
		// The parameter order is objectID, objectValue, action, tableName, which differs from the
		// field order, so callers must pass the arguments in exactly this order.
		ObjectID = objectID;
		ObjectValue = objectValue;
		Action = action;
		TableName = tableName;
	}

	/**
	 * Get Action
	 */
	public String getAction() {
		return Action;
	}

	/**
	 * Get ObjectID
	 */
	public String getObjectID() {
		return ObjectID;
	}

	/**
	 * Get ObjectValue
	 */
	public String getObjectValue() {
		return ObjectValue;
	}

	/**
	 * Get TableName
	 */
	public String getTableName() {
		return TableName;
	}

	/**
	 * Set Action
	 */
	public void setAction(String action) {
		Action = action;
	}

	/**
	 * Set ObjectID
	 */
	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}

	/**
	 * Set ObjectValue
	 */
	public void setObjectValue(String objectValue) {
		ObjectValue = objectValue;
	}

	/**
	 * Set TableName
	 */
	public void setTableName(String tableName) {
		TableName = tableName;
	}

}
