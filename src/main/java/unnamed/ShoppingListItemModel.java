package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

/**
 * Writes shopping-list items and deletes item groups, each with its upload-queue entry.
 */
public class ShoppingListItemModel extends BaseModel {

    public interface SaveItemCallback {
        void onSaved(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode);
    }

    /**
     * Adds the item in Add mode and updates it otherwise; the callback runs only when the write
     * succeeded.
     */
    public void saveItem(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode, SaveItemCallback callback) {
        SQLiteShoppingList sqLite = new SQLiteShoppingList(context);
        boolean saved = addEditMode == CommonEnum.AddEditMode.Add
                ? sqLite.raiseExecutePostAddShoppingListDetailAndUpdateUploadQueue(shoppingListDetail)
                : sqLite.raiseExecutePostUpdateShoppingListDetailAndUpdateUploadQueue(shoppingListDetail);
        if (saved && callback != null) {
            callback.onSaved(shoppingListDetail, addEditMode);
        }
    }

    public boolean deleteGroup(InventoryItemGroup inventoryItemGroup) {
        return new SQLiteShoppingList(context).raiseExecutePostDeleteInventoryItemGroupAndUpdateUploadQueue(inventoryItemGroup);
    }
}
