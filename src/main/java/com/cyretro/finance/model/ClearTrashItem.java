/*
 * List item whose getItemType always returns the fixed value 0x4.
 */
package com.cyretro.finance.model;

import unnamed.ListItem;

public class ClearTrashItem implements ListItem {

    @Override
    public int getItemType() {
        return 0x4;
    }
}
