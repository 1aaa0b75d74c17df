/*
 * Expandable group whose title and ShoppingListDetail children go straight to ExpandableGroup,
 * plus a public itemGroup field the constructor leaves null.
 */
package com.cyretro.finance.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class GroupShoppingItem extends ExpandableGroup<ShoppingListDetail> {

    public InventoryItemGroup itemGroup;

    public GroupShoppingItem(String title, List<ShoppingListDetail> items) {
        super(title, items);
    }

}
