/*
 * A list row with no data of its own that only reports the new-feature view type from CommonEnum.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 *Item tính năng mới.
 */
public class NewFeatureItem implements ListItem {
    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_NEW_FEATURE.getValue();
    }
}
