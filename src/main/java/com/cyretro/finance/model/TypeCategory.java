/*
 * Holds an id and name pair for a category type, set either by the two-argument constructor or by
 * the setters.
 */
package com.cyretro.finance.model;

public class TypeCategory {
	private int TypeCategoryID;
	private String TypeCategoryName;

	/**
	 * Default constructor
	 *
	 */
	public TypeCategory() {
	}

	public TypeCategory(int typeCategoryID, String typeCategoryName) {
		TypeCategoryID = typeCategoryID;
		TypeCategoryName = typeCategoryName;
	}

	public int getTypeCategoryID() {
		return TypeCategoryID;
	}

	public String getTypeCategoryName() {
		return TypeCategoryName;
	}

	public void setTypeCategoryID(int typeCategoryID) {
		// This works without this. only because the parameter differs from the field in case.
		TypeCategoryID = typeCategoryID;
	}

	public void setTypeCategoryName(String typeCategoryName) {
		TypeCategoryName = typeCategoryName;
	}
}
