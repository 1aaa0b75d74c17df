/*
 * Holds a note type as a name and id pair; the no-argument constructor leaves the name null and
 * the id at 0.
 */
package com.cyretro.finance.model;

public class TypeNote {

	/**
	 * The argument order is name first, then id.
	 */
	public TypeNote(String typeName, int idTypeNote) {
		this.typeName = typeName;
		this.idTypeNote = idTypeNote;
	}

	public TypeNote() {
	}

	private String typeName;
	private int idTypeNote;

	/**
	 * Get idTypeNote
	 */
	public int getIdTypeNote() {
		return idTypeNote;
	}

	/**
	 * Get typeName
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Set idTypeNote
	 */
	public void setIdTypeNote(int idTypeNote) {
		this.idTypeNote = idTypeNote;
	}

	/**
	 * Set typeName
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

}
