package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import java.util.List;

/**
 * Declares its own status and typeDashBoardItem fields that hide the parent's fields.
 */
public class TuneBackItemDistich extends TuneBackItem {

	private List<ResponseEventStatus> responseEventStatusList;
	private CommonEnum.VisibilityState status;
	private CommonEnum.EventViewType typeDashBoardItem;

	public TuneBackItemDistich(CommonEnum.EventViewType type, CommonEnum.VisibilityState status) {
		// The super call fills only the parent fields, so this class's status and
		// typeDashBoardItem fields are filled here as well.
		super(type, status);
		this.typeDashBoardItem = type;
		this.status = status;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	/**
	 * Get responseEventStatusList
	 */
	public List<ResponseEventStatus> getResponseEventStatusList() {
		return responseEventStatusList;
	}

	/**
	 * Get status
	 */
	@Override
	public CommonEnum.VisibilityState getStatus() {
		return status;
	}

	/**
	 * Get typeDashBoardItem
	 */
	@Override
	public CommonEnum.EventViewType getTypeDashBoardItem() {
		return typeDashBoardItem;
	}

	/**
	 * Set responseEventStatusList
	 */
	public void setResponseEventStatusList(List<ResponseEventStatus> responseEventStatusList) {
		this.responseEventStatusList = responseEventStatusList;
	}

	/**
	 * Set status
	 */
	@Override
	public void setStatus(CommonEnum.VisibilityState status) {
		this.status = status;
	}

	/**
	 * Set typeDashBoardItem
	 */
	@Override
	public void setTypeDashBoardItem(CommonEnum.EventViewType typeDashBoardItem) {
		this.typeDashBoardItem = typeDashBoardItem;
	}

}
