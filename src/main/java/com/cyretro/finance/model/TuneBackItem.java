/*
 * Pairs a dashboard item type with a visibility state for use as a list entry, and getItemType
 * returns 0 whatever either value is. The constructor stores both arguments as given, including
 * null, and the setters can replace them later.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class TuneBackItem implements ListItem {
	private CommonEnum.EventViewType typeDashBoardItem;
	private CommonEnum.VisibilityState status;

	public TuneBackItem(CommonEnum.EventViewType type, CommonEnum.VisibilityState status) {
		this.typeDashBoardItem = type;
		this.status = status;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	public CommonEnum.VisibilityState getStatus() {
		return status;
	}

	public CommonEnum.EventViewType getTypeDashBoardItem() {
		return typeDashBoardItem;
	}

	public void setStatus(CommonEnum.VisibilityState status) {
		this.status = status;
	}

	public void setTypeDashBoardItem(CommonEnum.EventViewType typeDashBoardItem) {
		this.typeDashBoardItem = typeDashBoardItem;
	}

}
