package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 * A separator row of a list; its view type is set by the list.
 */
public class SeparatorItem implements ListItem {
    private int type;

    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
