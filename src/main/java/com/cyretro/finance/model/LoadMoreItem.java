package com.cyretro.finance.model;

import unnamed.ListItem;

/**
 * The loading footer of the coin history list.
 */
public class LoadMoreItem implements ListItem {
    @Override
    public int getItemType() {
        // HistoryCoin rows are 1 and NoDataCoinItem is 3.
        return 2;
    }
}
