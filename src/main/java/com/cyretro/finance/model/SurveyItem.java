/*
 * List entry that always reports the survey-banner view type; its stored dashboard type never
 * affects getItemType.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class SurveyItem implements ListItem {
	private int type;

	@Override
	public int getItemType() {
		return CommonEnum.EventViewType.VIEW_TYPE_SURVEY_BANNER.getValue();
	}

	public int getTypeDashBoard() {
		return type;
	}

	public void setTypeDashBoard(int type) {
		this.type = type;
	}

}
