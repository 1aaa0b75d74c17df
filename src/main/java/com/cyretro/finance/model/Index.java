/*
 * Pairs an integer ID with a display name; the no-argument constructor leaves them at 0 and null.
 */
package com.cyretro.finance.model;

public class Index {

	public Index() {
	}
	
	public Index(int idIndex, String nameIndex) {
		this.idIndex = idIndex ;
		this.nameIndex = nameIndex;
	}

	public int getIdIndex() {
		return idIndex;
	}

	public String getNameIndex() {
		return nameIndex;
	}

	public void setIdIndex(int idIndex) {
		this.idIndex = idIndex;
	}

	public void setNameIndex(String nameIndex) {
		this.nameIndex = nameIndex;
	}


	private int idIndex ;
	private String nameIndex ;
}
