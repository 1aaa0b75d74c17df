/*
 * Carries a dashboard heading's text and always reports the generic-title view type, so a ListItem
 * adapter lays it out as a heading.
 */
package com.cyretro.finance.model;

import com.cyretro.finance.common.CommonEnum;

import unnamed.ListItem;

/**
 * A title row of the dashboard.
 */
public class TitleWriteGenericItem implements ListItem {
    private String title;

    @Override
    public int getItemType() {
        return CommonEnum.EventViewType.VIEW_TYPE_TITLE_GENERIC.getValue();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
