/*
 * The operations both activities in this package call on their shared presenter: reading item
 * groups, validating, saving and deleting items, and saving and deleting groups.
 */
package app.mvp.ui.listshopping.AddList.addItemList;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

import v2.mvp.customview.CustomViewInputEditTextDetail;

public interface ShoppingListItemContract {

    /**
     * <pre>
     * 	 lấy ds nhóm item
     * </pre>
     */
    ArrayList<InventoryItemGroup> getInventoryItemGroups();

    /**
     * ShoppingListAddItemActivity calls this only when the item should be stored here.
     */
    void saveItem(ShoppingListDetail item, CommonEnum.AddEditMode addEditMode);

    /**
     * The item screen reads false as a duplicate item name.
     */
    boolean validateItem(CustomViewInputEditTextDetail nameInput, ShoppingListDetail entity, CommonEnum.AddEditMode editMode);

    /**
     * The callback runs after a group save; the group screen uses it to show a toast and reload.
     */
    void saveGroup(InventoryItemGroup item, String text, ShoppingListAddItemPresenter.SaveCallback saveCallback);

    void deleteGroup(InventoryItemGroup group);

    boolean deleteItem(ShoppingListDetail shoppingListDetail);
}
