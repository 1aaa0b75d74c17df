/*
 * Plain holder of an int id and two name strings, filled either by the three-argument constructor
 * or by setters; the no-argument constructor leaves the id at 0 and both names null.
 */
package com.cyretro.finance.model;

public class Target {
	private int idTaget;
	private String nameTaget;
	private String nameTaget2;
	
	
	public Target(int idTaget, String nameTaget, String nameTaget2) {
		super();
		this.idTaget = idTaget;
		this.nameTaget = nameTaget;
		this.nameTaget2 = nameTaget2;
	}
	public Target() {
		super();
	}
	public int getIdTaget() {
		return idTaget;
	}
	public String getNameTaget() {
		return nameTaget;
	}
	public String getNameTaget2() {
		return nameTaget2;
	}
	public void setIdTaget(int idTaget) {
		this.idTaget = idTaget;
	}
	public void setNameTaget(String nameTaget) {
		this.nameTaget = nameTaget;
	}
	public void setNameTaget2(String nameTaget2) {
		this.nameTaget2 = nameTaget2;
	}
	
	
}
