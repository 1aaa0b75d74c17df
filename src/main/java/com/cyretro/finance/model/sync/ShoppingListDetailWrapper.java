/*
 * Holds shopping list detail changes for sync: DeletedObject entries for removals and
 * ShoppingListDetail objects for additions and edits. The accessors use ShoppingListDetail names,
 * but the field names, and so a default Gson's keys, are DeletedShoppingDetailList and
 * NewAndEditedShoppingDetailList.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.ShoppingListDetail;

import java.util.List;

public class ShoppingListDetailWrapper {
    private List<DeletedObject> DeletedShoppingDetailList;
    private List<ShoppingListDetail> NewAndEditedShoppingDetailList;

    public List<DeletedObject> getDeletedShoppingListDetail() {
        return DeletedShoppingDetailList;
    }

    public List<ShoppingListDetail> getNewAndEditedShoppingListDetail() {
        return NewAndEditedShoppingDetailList;
    }

    public void setDeletedShoppingListDetail(List<DeletedObject> deletedShoppingList) {
        DeletedShoppingDetailList = deletedShoppingList;
    }

    public void setNewAndEditedShoppingListDetail(List<ShoppingListDetail> newAndEditedShoppingList) {
        NewAndEditedShoppingDetailList = newAndEditedShoppingList;
    }
}
