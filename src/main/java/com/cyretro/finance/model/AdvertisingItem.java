/*
 * List entry that carries no data. Its only job is to report the advertising view type from
 * CommonEnum.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

public class AdvertisingItem implements ListItem {
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_ADVERTISING.getValue();
    }
}
