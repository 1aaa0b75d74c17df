package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picks the items of an existing shopping list: loads the default and history items with the
 * list's own items marked selected, deletes a removed item and saves the selected ones.
 */
public class EditShoppingItemPresenter extends BasePresenter<EditShoppingItemView, BaseModel> implements EditShoppingItemContract {

    public EditShoppingItemPresenter(EditShoppingItemView view) {
        super(view);
        this.context = (Context) view;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    /**
     * Loads the items to pick from for the list with this ID: its own items first, selected, then
     * the default and history items not named like one of them.
     */
    @Override
    public void showError(String shoppingListId) {
        try {
            SQLiteShoppingList sqLite = new SQLiteShoppingList(context);
            ArrayList<ShoppingListDetail> result = new ArrayList<>();
            for (ShoppingListDetail own : sqLite.getAllShoppingListDetailByShoppingList(shoppingListId)) {
                own.setSelected(true);
                result.add(own);
            }
            for (ShoppingListDetail item : sqLite.getAllShoppingListDetailFromAssetAndHistory()) {
                if (!containsName(result, item.getInventoryItemName())) {
                    result.add(item);
                }
            }
            view.showShoppingListDetails(result);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemPresenter loadData");
        }
    }

    public static boolean containsName(List<ShoppingListDetail> details, String name) {
        for (ShoppingListDetail detail : details) {
            if (detail.getInventoryItemName() != null && detail.getInventoryItemName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes the item when it is a stored row of a list; other items are only dropped from the
     * screen.
     */
    @Override
    public boolean removeDetail(ShoppingListDetail detail) {
        if (CommonUtils.isNullOrEmpty(detail.getShoppingListID())) {
            return true;
        }
        return new SQLiteShoppingList(context).raiseExecutePostDeleteShoppingListDetailAndUpdateUploadQueue(detail);
    }

    /**
     * Adds each selected item that is not yet a row of the list, syncs, and closes the screen.
     */
    @Override
    public void showDetails(String shoppingListId, ArrayList<ShoppingListDetail> details) {
        try {
            SQLiteShoppingList sqLite = new SQLiteShoppingList(context);
            int sortOrder = sqLite.getMaxSortOrderOfShoppingListDetailTable();
            for (ShoppingListDetail detail : details) {
                if (detail.isSelected() && !shoppingListId.equals(detail.getShoppingListID())) {
                    detail.setInventoryItemID(UUID.randomUUID().toString());
                    detail.setShoppingListID(shoppingListId);
                    detail.setSortOrder(++sortOrder);
                    sqLite.raiseExecutePostAddShoppingListDetailAndUpdateUploadQueue(detail);
                }
            }
            SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemPresenter save");
        }
        view.hideProgress();
    }
}
