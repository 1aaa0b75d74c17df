/*
 * List row for the settings view that carries one integer dashboard type.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class SettingViewItem implements ListItem {

    private int type;

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_SETTING_VIEW.getValue();
    }

    /**
     * Exposes the type field as the dashboard type, apart from getItemType, which is fixed.
     */
    public int getTypeDashBoard() {
        return type;
    }

    public void setTypeDashBoard(int type) {
        this.type = type;
    }
}
