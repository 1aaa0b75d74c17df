package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * The other utilities row of the dashboard; the flags say whether the loan entry shows and is enabled.
 */
public class OtherUtilities implements ListItem {
    private boolean statusItemVayMuon;
    private boolean enableVayMuon;

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_OTHER_UTILITIES.getValue();
    }

    public boolean getStatusItemVayMuon() {
        return statusItemVayMuon;
    }

    public boolean isEnableVayMuon() {
        return enableVayMuon;
    }
}
