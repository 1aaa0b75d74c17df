/*
 * Carries inventory item group changes for sync: deleted groups as DeletedObject entries and new
 * or edited ones as InventoryItemGroup objects. The accessor names say InventoryItemGroup or
 * ShoppingList, but a default Gson writes the field names as keys: DeletedInventoryGroup and
 * NewAndEditedInventoryGroup.
 */
package com.cyretro.finance.model.sync;

import com.cyretro.finance.model.InventoryItemGroup;

import java.util.List;

public class InventoryItemGroupWrapper {
    private List<DeletedObject> DeletedInventoryGroup;
    private List<InventoryItemGroup> NewAndEditedInventoryGroup;

    public List<DeletedObject> getDeletedInventoryItemGroup() {
        return DeletedInventoryGroup;
    }

    public List<InventoryItemGroup> getNewAndEditedInventoryItemGroup() {
        return NewAndEditedInventoryGroup;
    }

    public void setDeletedInventoryItemGroup(List<DeletedObject> deletedShoppingList) {
        DeletedInventoryGroup = deletedShoppingList;
    }

    public void setNewAndEditedShoppingList(List<InventoryItemGroup> newAndEditedShoppingList) {
        NewAndEditedInventoryGroup = newAndEditedShoppingList;
    }
}
