/*
 * Extends ListAddress.Predictions with a single titleLocation string, which stays null until
 * setTitleLocation is called.
 */
package com.cyretro.finance.model;

public class TitleLocation extends ListAddress.Predictions {

	/**
	 * Default constructor
	 *
	 */
	public TitleLocation() {
	}

	private String titleLocation;

	/**
	 * Get titleLocation
	 */
	public String getTitleLocation() {
		return titleLocation;
	}

	/**
	 * Set titleLocation
	 */
	public void setTitleLocation(String titleLocation) {
		this.titleLocation = titleLocation;
	}

}
