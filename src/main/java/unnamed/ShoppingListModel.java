package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The new-shopping-list screen's data: the items to pick from, the save of a named list with its
 * picked items, and the duplicate-name check.
 */
public class ShoppingListModel extends BaseModel {

    public interface DetailsCallback {
        void onLoaded(List<ShoppingListDetail> details);
    }

    /**
     * The default and history items, where an item named like one already picked is replaced by
     * the picked one, marked selected.
     */
    public void loadDetails(List<ShoppingListDetail> picked, DetailsCallback callback) {
        List<ShoppingListDetail> result = new ArrayList<>();
        try {
            for (ShoppingListDetail item : new SQLiteShoppingList(context).getAllShoppingListDetailFromAssetAndHistory()) {
                ShoppingListDetail shown = item;
                if (picked != null) {
                    for (ShoppingListDetail p : picked) {
                        if (p.getInventoryItemName() != null && p.getInventoryItemName().equalsIgnoreCase(item.getInventoryItemName())) {
                            shown = p;
                            shown.setSelected(true);
                            break;
                        }
                    }
                }
                result.add(shown);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListModel loadDetails");
        }
        callback.onLoaded(result);
    }

    /**
     * Saves the list under the name, after every other list, with each selected item as a new row
     * of it; then syncs and runs onSaved. Nothing runs when the list could not be written.
     */
    public void saveShoppingList(ShoppingList shoppingList, List<ShoppingListDetail> details, String name, Runnable onSaved) {
        SQLiteShoppingList sqLite = new SQLiteShoppingList(context);
        shoppingList.setShoppingListID(UUID.randomUUID().toString());
        shoppingList.setShoppingListName(name);
        shoppingList.setSortOrder(sqLite.getMaxSortOrderOfShoppingListTable() + 1);
        shoppingList.setCreateDate(new Date());
        if (!sqLite.raiseExecutePostAddShoppingListAndUpdateUploadQueue(shoppingList)) {
            return;
        }
        int sortOrder = sqLite.getMaxSortOrderOfShoppingListDetailTable();
        for (ShoppingListDetail detail : details) {
            if (detail.isSelected()) {
                detail.setInventoryItemID(UUID.randomUUID().toString());
                detail.setShoppingListID(shoppingList.getShoppingListID());
                detail.setSortOrder(++sortOrder);
                sqLite.raiseExecutePostAddShoppingListDetailAndUpdateUploadQueue(detail);
            }
        }
        sqLite.raiseShoppingListDataChanged(CommonEnum.DataChangeAction.Add);
        SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
        if (onSaved != null) {
            onSaved.run();
        }
    }

    /**
     * True when a stored list already has this name, ignoring case and surrounding spaces.
     */
    public boolean isNameTaken(String name) {
        for (ShoppingList list : new SQLiteShoppingList(context).getAllShoppingList()) {
            if (list.getShoppingListName() != null && list.getShoppingListName().trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }
}
