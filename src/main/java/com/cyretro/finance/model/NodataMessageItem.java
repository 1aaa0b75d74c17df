/*
 * An empty-state row, also Serializable, whose item type is the fixed integer 3.
 */
package com.cyretro.finance.model;

import java.io.Serializable;

import unnamed.ListItem;

public class NodataMessageItem implements Serializable, ListItem {

    @Override
    public int getItemType() {
        return 3;
    }
}
