/*
 * Reads, saves and deletes shopping lists through SQLiteShoppingList. Deleting marks every detail
 * row of the list as DELETED, posts those rows, and syncs only when both database steps succeed.
 * Fetching returns the lists newest first using compareByCreateDate. Deleting and fetching catch
 * and log their exceptions, while saving lets them propagate to the caller.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;
import java.util.Collections;

public class ShoppingListScreenModel extends BaseModel {

    /**
     * xoa 1 list ihang
     */
    public boolean deleteShoppingList(ShoppingList shoppingList) {
        boolean result = true;
        try {
            SQLiteShoppingList db = new SQLiteShoppingList(context);
            // This result is combined below with the detail update, so the return value reflects
            // both steps.
            result = db.raiseExecutePostDeleteShoppingListAndUpdateUploadQueue(shoppingList);
            ArrayList<ShoppingListDetail> shoppingListDetails = db.getAllShoppingListDetailByShoppingList(shoppingList.getShoppingListID());
            for (ShoppingListDetail s : shoppingListDetails) {
                // The details are only flagged here; nothing reaches the database until
                // executePostUpdateShoppingListDetails posts the whole batch.
                s.setEditModeEntity(CommonEnum.EditMode.DELETED);
            }
            // The update call comes before && result, so the details are still posted even when
            // the list deletion failed.
            result = db.executePostUpdateShoppingListDetails(shoppingListDetails) && result;
            // A sync runs only when both the list deletion and the detail update succeed.
            if (result)
                SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), false);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListModel deleteShoppingListItem");
            // Any exception returns false, and no sync runs if the exception came before the sync
            // call.
            result = false;
        }
        return result;
    }

    /**
     * hàm lấy ra toàn bộ dnah sách
     */
    public ArrayList<ShoppingList> getAllShoppingLists() {
        ArrayList<ShoppingList> lstResult = new ArrayList<>();
        try {
            SQLiteShoppingList db = new SQLiteShoppingList(context);
            lstResult = db.getAllShoppingListForList();
            // If the query throws, the empty starting list is returned; if the sort throws, the
            // list is returned as fetched, unsorted.
            Collections.sort(lstResult, (o1, o2) -> compareByCreateDate(o1, o2));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListModel doGetAllShoppingList");
        }
        return lstResult;
    }

    /**
     * lưu danh sách khoản mục
     */
    public boolean saveShoppingList(ShoppingList shoppingList) {
        SQLiteShoppingList db = new SQLiteShoppingList(context);
        // There is no try/catch here, so database exceptions reach the caller, unlike the other
        // methods.
        return db.raiseExecutePostUpdateShoppingListAndUpdateUploadQueue(shoppingList);
    }

    public static class ShoppingListEvent {
    }

    /**
     * Swapping the operands gives descending order, newest first; o2's create date must be
     * non-null because compareTo is called on it.
     */
    public static int compareByCreateDate(ShoppingList o1, ShoppingList o2) {
        //sort order desc
        return o2.getCreateDate().compareTo(o1.getCreateDate());
    }
}
