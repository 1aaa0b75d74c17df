package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 *Item hiển thị khi không có dữ liệu xu.
 */
public class NoDataCoinItem implements ListItem {
    @Override
    public int getItemType() {
        // A hard-coded type number; it only has to be unique within the list that shows coin
        // items.
        return 3;
    }
}
