/*
 * Plain holder pairing a survey date, kept as a string, with a closed flag; they default to null
 * and false.
 */
package com.cyretro.finance.model;

public class SurveyDate {
	private String surveyDate;
	private boolean isClose;
	
	
	public SurveyDate() {
		super();
	}

	public String getSurveyDate() {
		return surveyDate;
	}
	public void setSurveyDate(String surveyDate) {
		this.surveyDate = surveyDate;
	}
	public boolean isClose() {
		return isClose;
	}
	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}
	
	
	
}
