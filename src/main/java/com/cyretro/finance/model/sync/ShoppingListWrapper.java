/*
 * Groups shopping list changes for sync: removed lists as DeletedObject entries and new or edited
 * ones as full ShoppingList objects. Each getter returns the stored list itself, or null if its
 * setter was never called.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.ShoppingList;

import java.util.List;

public class ShoppingListWrapper {
    private List<DeletedObject> DeletedShoppingList;
    private List<ShoppingList> NewAndEditedShoppingList;

    public List<DeletedObject> getDeletedShoppingList() {
        return DeletedShoppingList;
    }

    public List<ShoppingList> getNewAndEditedShoppingList() {
        return NewAndEditedShoppingList;
    }

    public void setDeletedShoppingList(List<DeletedObject> deletedShoppingList) {
        DeletedShoppingList = deletedShoppingList;
    }

    public void setNewAndEditedShoppingList(List<ShoppingList> newAndEditedShoppingList) {
        NewAndEditedShoppingList = newAndEditedShoppingList;
    }
}
