package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * control trường hợp không có data
 */
public class NoDataItem implements ListItem {
    @Override
    public int getItemType() {
        // Uses the general ViewType enum, not EventViewType, so it belongs to a different
        // adapter's numbering.
        return CommonEnum.ViewType.VIEW_TYPE_NO_DATA.getValue();
    }
}
