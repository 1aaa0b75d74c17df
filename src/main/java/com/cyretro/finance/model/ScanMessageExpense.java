/*
 * List item whose view type is the fixed literal 1 and which holds no data.
 */
package com.cyretro.finance.model;

import unnamed.ListItem;

public class ScanMessageExpense implements ListItem {
    @Override
    public int getItemType() {
        return 1;
    }
}
