package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

/**
 * Loads one shopping list's items, saves an item's bought state and sets the whole list back to
 * not bought, through SQLiteShoppingList.
 */
public class ShoppingItemPresenter extends BasePresenter<ShoppingItemView, BaseModel> implements ShoppingItemContract {
    public String shoppingListId;

    public ShoppingItemPresenter(ShoppingItemView view) {
        super(view);
        this.context = (Context) view;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    /**
     * Loads the items of the list with this ID and remembers the ID for refreshView.
     */
    @Override
    public void showMessage(String shoppingListId) {
        try {
            this.shoppingListId = shoppingListId;
            view.onDataRefreshed(new SQLiteShoppingList(context).getAllShoppingListDetailByShoppingList(shoppingListId));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemPresenter loadData");
        }
    }

    /**
     * Saves the item's bought state; the view is told only when the write succeeded.
     */
    @Override
    public void showDetail(ShoppingListDetail shoppingListDetail) {
        try {
            if (new SQLiteShoppingList(context).raiseExecutePostUpdateShoppingListDetailAndUpdateUploadQueue(shoppingListDetail)) {
                view.onUpdateStateSuccess();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemPresenter updateState");
        }
    }

    /**
     * Sets every item of the current list back to not bought and saves them all.
     */
    @Override
    public void refreshView() {
        try {
            SQLiteShoppingList sqLite = new SQLiteShoppingList(context);
            ArrayList<ShoppingListDetail> details = sqLite.getAllShoppingListDetailByShoppingList(shoppingListId);
            for (ShoppingListDetail detail : details) {
                detail.setIsBuy(false);
                detail.setEditModeEntity(CommonEnum.EditMode.EDIT);
            }
            if (sqLite.executePostUpdateShoppingListDetails(details)) {
                view.onDataLoaded(details);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemPresenter rebuildList");
        }
    }

    /**
     * The number of items of the list with this ID that are not bought yet.
     */
    @Override
    public int findPositionByName(String shoppingListId) {
        return new SQLiteShoppingList(context).getTotalItemIsBuyInShoppingListById(shoppingListId);
    }
}
