/*
 * Supplies the data and persistence for adding shopping list items and managing inventory item
 * groups, using the view, model and context inherited from BasePresenter. Group lists are built
 * with a placeholder entry first, followed by the stored groups sorted by name. Saving a group
 * inserts or updates it in SQLite depending on whether its ID already exists, then requests a data
 * sync before invoking the caller's callback. Item saves and group deletes go through the model,
 * and the view is told of success only when the model reports it.
 */
package app.mvp.ui.listshopping.AddList.addItemList;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import unnamed.BasePresenter;
import unnamed.ShoppingListItemModel;
import unnamed.ShoppingListItemView;

import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.listshopping.ShoppingListMainActivity;

/**
 * Presenter that handles adding and editing shopping list items and their groups.
 */
public class ShoppingListAddItemPresenter extends BasePresenter<ShoppingListItemView, ShoppingListItemModel>
        implements ShoppingListItemContract {

    public ShoppingListAddItemPresenter(ShoppingListItemView view) {
        super(view);
    }

    @Override
    public ShoppingListItemModel createModel() {
        return new ShoppingListItemModel();
    }

    /**
     * Get ArrayList of InventoryItemGroup, starting with the empty group
     *
     * @return the ArrayList of InventoryItemGroup
     */
    @Override
    public ArrayList<InventoryItemGroup> getInventoryItemGroups() {
        try {
            // The placeholder is added before the stored groups and is never sorted with them, so
            // it stays at index 0.
            ArrayList<InventoryItemGroup> lstInventoryItemGroups = new ArrayList();

            InventoryItemGroup inventoryItemGroupEntity = new InventoryItemGroup();
            // An empty ID marks the placeholder; the adapter treats an empty selected ID as
            // selecting row 0, so the two stay consistent.
            inventoryItemGroupEntity.setInventoryItemGroupID("");
            inventoryItemGroupEntity.setInventoryItemGroupName(context.getResources().getString(2131886742));
            lstInventoryItemGroups.add(inventoryItemGroupEntity);
            ArrayList<InventoryItemGroup> lstGroupsFromDb = new unnamed.SQLiteShoppingList(context).getAllInventoryGroup();
            Collections.sort(lstGroupsFromDb, (ShoppingListAddItemPresenter::compareByName));
            lstInventoryItemGroups.addAll(lstGroupsFromDb);

            return lstInventoryItemGroups;
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddPresenter  doGetGroup");
        }
        // Reached only after an exception, so callers receive null rather than an empty list.
        return null;
    }

    /**
     * Compare groups by inventory item group name
     */
    public static int compareByName(InventoryItemGroup group1, InventoryItemGroup group2) {
        String str_name1 = CommonUtils.removeDiacritics(group1.getInventoryItemGroupName().toLowerCase());
        String str_name2 = CommonUtils.removeDiacritics(group2.getInventoryItemGroupName().toLowerCase());
        return str_name1.compareToIgnoreCase(str_name2);
    }

    /**
     * Check name not exists
     */
    @Override
    public boolean validateItem(CustomViewInputEditTextDetail inputText, ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode) {
        try {
            unnamed.SQLiteShoppingList objSQLite = new unnamed.SQLiteShoppingList(context);
            String strName = inputText.edtValue.getText().toString().trim();
            boolean isCheck = true;
            // In Edit mode, keeping the item's previous name (ignoring case) skips the lookup, so
            // an unchanged name never conflicts with itself.
            if (!(addEditMode == CommonEnum.AddEditMode.Edit && strName.equalsIgnoreCase(shoppingListDetail.getItemNameOld()))) {
                List<String> lstName = objSQLite.getListNameDefaultShoppingList();
                // A null or empty name list leaves isCheck true, so the name is accepted.
                if (lstName != null && lstName.size() > 0) {
                    for (String item : lstName) {
                        if (item.equalsIgnoreCase(strName)) {
                            isCheck = false;
                            break;
                        }
                    }
                }
            }
            return isCheck;
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddPresenter doCheckNameNotExist");
        }
        return true;
    }

    /**
     * Save Inventory Item Group
     *
     * @param inventoryItemGroup group to update, or a group whose ID does not exist yet to add a new one
     * @param name               group name
     * @param callback           called after a successful save
     */
    @Override
    public void saveGroup(InventoryItemGroup inventoryItemGroup, String name, final SaveCallback callback) {
        try {
            if (!CommonUtils.isNullOrEmpty(name)) {
                unnamed.SQLiteShoppingList objSqLite = new unnamed.SQLiteShoppingList(context);
                // Add new InventoryItemGroup
                if (!objSqLite.checkGroupExists(inventoryItemGroup.getInventoryItemGroupID())) {
                    InventoryItemGroup groupItem = new InventoryItemGroup();
                    // The new group gets a fresh random UUID rather than the passed ID.
                    groupItem.setInventoryItemGroupID(String.valueOf(UUID.randomUUID()));
                    groupItem.setInventoryItemGroupName(name);
                    // Appends after the highest stored sort order; with a current maximum of 4 the
                    // new group gets 5.
                    int sortOrder = objSqLite.getMaxSortOrderOfInventoryGroupTable() + 1;
                    groupItem.setSortOrder(sortOrder);

                    //insert DB
                    Boolean isCheck = objSqLite.raiseExecutePostAddInventoryItemGroupAndUpdateUploadQueue(groupItem);
                    if (isCheck) {
                        // The sync runs only after the insert reports success; on failure the user
                        // sees an error toast and the callback is not invoked.
                        SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else {
                        CommonUtils.showToastError(context, context.getResources().getString(2131886617));
                    }
                } else {
                    // The passed object is renamed before the update, so the caller's instance
                    // carries the new name whatever the outcome.
                    inventoryItemGroup.setInventoryItemGroupName(name);
                    boolean isCheck = objSqLite.raiseExecutePostUpdateInventoryItemGroupAndUpdateUploadQueue(inventoryItemGroup);
                    if (isCheck) {
                        SynchronizeDataController.getInstance(context).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else {
                        CommonUtils.showToastError(context, context.getResources().getString(2131886617));
                    }
                }
            } else {
                // An empty or null name is rejected here with a warning dialog, before any
                // database access.
                CommonUtils.showWarningDialog(((ShoppingListMainActivity) context), context.getResources().getString(2131886435));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddPresenter  saveGroupItem");
        }
    }

    /**
     * Delete inventory item group
     */
    @Override
    public void deleteGroup(InventoryItemGroup inventoryItemGroup) {
        try {
            // A false result from the model is ignored silently; the view hears only of success.
            boolean isCheck = model.deleteGroup(inventoryItemGroup);
            if (isCheck) {
                view.onDeleteGroupSuccess();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddPresenter deleteGroupItem");
        }
    }

    /**
     * Delete shopping list detail
     */
    @Override
    public boolean deleteItem(ShoppingListDetail obj) {
        // Has no try/catch, unlike the other methods, so a database exception reaches the caller.
        unnamed.SQLiteShoppingList objSqLite = new unnamed.SQLiteShoppingList(context);
        return objSqLite.raiseExecutePostDeleteShoppingListDetailAndUpdateUploadQueue(obj);
    }

    /**
     * Save Item List Shopping
     */
    @Override
    public void saveItem(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode) {
        // The view is told of success only through onItemSaved, which the model calls back.
        model.saveItem(shoppingListDetail, addEditMode, this::onItemSaved);
    }

    private void onItemSaved(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode) {
        view.doSaveSuccess(shoppingListDetail, addEditMode);
    }


    /**
     * Interface callback after saving group
     */
    public interface SaveCallback {
        /**
         * Called only after the insert or update succeeded and the sync was requested.
         */
        void onComplete();
    }

}
