/*
 * Lets the user edit the details of one shopping list, whose ID arrives as an intent extra, in a
 * searchable list. The activity keeps the full list in items and the current search result in
 * filteredItems. Each change (a removal, an edit result, or items added from another screen)
 * updates items first, then filteredItems when a search key is present, and shows whichever list
 * matches the search box. Editing opens ShoppingListAddItemActivity and adding opens
 * ShoppingListAddActivity, both for a result; onActivityResult tells the two apart by request
 * code. The save button passes the list to the presenter, and the right header button returns
 * RESULT_OK with a flag saying whether anything was removed.
 */
package v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ShoppingListDetail;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.EditShoppingItemPresenter;
import unnamed.FragmentConstants;
import unnamed.EditShoppingItemContract;
import unnamed.EditShoppingItemView;
import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.ui.listshopping.AddList.ShoppingListAddActivity;
import app.mvp.ui.listshopping.AddList.addItemList.ShoppingListAddItemActivity;
import com.google.gson.reflect.TypeToken;
import vn.com.cyretro.misafinancialbook.R;

public class EditShoppingItemActivity extends BaseListActivity<ShoppingListDetail, EditShoppingItemContract> implements
        EditShoppingItemView,
        ShoppingListDetailAdapter.ShoppingListDetailListener,
        View.OnClickListener {

    public static String KEY_SHOPPING_LIST_ID = "Key_ShoppingListID";

    public String shoppingListId;
    public CustomSearchControlV2 searchControl;
    /**
     * Set only when an item is removed, and returned to the caller under "Key_Reload_Data".
     */
    public boolean dataChanged = false;
    /**
     * The two request codes must differ, since onActivityResult picks its branch from them.
     */
    public final int REQUEST_CODE_EDIT = 1234;
    public final int REQUEST_CODE_ADD = 11;
    /**
     * Null until showShoppingListDetails runs; every other list operation here works on it.
     */
    public ArrayList<ShoppingListDetail> items;
    /**
     * Collects the details flagged as selected each time a list is shown; it is appended to, not
     * cleared.
     */
    public ArrayList<ShoppingListDetail> selectedItems = new ArrayList<>();
    /**
     * Rebuilt by each search and null until the first one, which is why callers check the search
     * key before using it.
     */
    public ArrayList<ShoppingListDetail> filteredItems;

    @Override
    public int getLayoutId() {
        return 2131492948;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.editShoppingList;
    }

    @Override
    public void initData() {
        searchControl = findViewById(R.id.searchInput);
        Button btnAdd = (CustomButtonV2) findViewById(R.id.CustomButtonV2_Add);
        // searchListener is a field initializer, so it is already set by the time initData runs.
        searchControl.searchClient = searchListener;
        searchControl.searchInput.setHint(getResources().getString(2131886697));
        btnAdd.setOnClickListener(this);

        // Without extras shoppingListId stays null and is passed on as such to the presenter.
        if (getIntent().getExtras() != null) {
            shoppingListId = getIntent().getExtras().getString(KEY_SHOPPING_LIST_ID);
        }
        searchControl.searchInput.requestFocus();
        CommonUtils.showKeyboard(this, searchControl.searchInput);
    }

    @Override
    public void loadData() {
        // The list ID is handed to the presenter; loaded details come back through
        // showShoppingListDetails.
        presenter.showError(shoppingListId);
    }

    @Override
    public EditShoppingItemContract createPresenter() {
        return new EditShoppingItemPresenter(this);
    }

    @Override
    public void showShoppingListDetails(ArrayList<ShoppingListDetail> items) {
        this.items = items;
        for (ShoppingListDetail i : items) {
            if (i.isSelected()) {
                this.selectedItems.add(i);
            }
        }
        showItems(items);
    }

    @Override
    public BaseRecyclerAdapter<ShoppingListDetail> createAdapter() {
        return new ShoppingListDetailAdapter(this, this);
    }

    @Override
    public void onEditTextSelected(CustomEdittext edtImea) {
        try {
            CommonUtils.showKeyboard(EditShoppingItemActivity.this, edtImea);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity onShowKeyBoard");

        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setOnclickRightButton(this);
        toolbar.setOnclickLeftButton(this);
    }

    @Override
    public void onItemRemoved(ShoppingListDetail item, int position) {
        try {
            // The presenter removes the detail first; the local lists are updated afterwards
            // whether or not the item was found in them.
            presenter.removeDetail(item);
            CommonUtils.hideKeyboard(this);
            items.remove(item);
            ArrayList<ShoppingListDetail> shownItems = items;
            String key = searchControl.searchInput.getText().toString().trim();
            // While a search is active the adapter holds filteredItems, so the item is removed
            // from both lists and the filtered one is shown, keeping position valid for the list
            // on screen.
            if (!CommonUtils.isNullOrEmpty(key) && filteredItems != null) {
                filteredItems.remove(item);
                shownItems = filteredItems;
            }
            adapter.setItems(shownItems);
            adapter.notifyItemRemoved(position);
            // Rebinds the rows after the removed one so each holder's position matches its new
            // index.
            adapter.notifyItemRangeChanged(position, shownItems.size());
            dataChanged = true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity onDeleteItem");
        }
    }

    @Override
    public void onItemAdded(ShoppingListDetail item) {
        try {
            CommonUtils.hideKeyboard(this);
            // Opens the chosen detail in Edit mode with KEY_SAVE_TO_DB set, and the result comes
            // back under REQUEST_CODE_EDIT.
            ShoppingListAddItemActivity addItemActivity = new ShoppingListAddItemActivity();
            Intent addItemIntent = addItemActivity.createIntent(this, item, CommonEnum.AddEditMode.Edit);
            addItemIntent.putExtra(ShoppingListAddItemActivity.KEY_SAVE_TO_DB, true);
            startActivityForResult(addItemIntent, REQUEST_CODE_EDIT);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity onEditItem");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry no intent change nothing.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD:
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        //list item result
                        String strShoppingListDetails = bundle.getString("Key_List_Shopping_Detail");
                        Type token = new TypeToken<ArrayList<ShoppingListDetail>>() {
                        }.getType();
                        List<ShoppingListDetail> shoppingListDetails = CommonUtils.getDefaultDateFormat().fromJson(strShoppingListDetails, token);
                        if (shoppingListDetails != null) {
                            // New details are appended to the full list; a null parse result adds
                            // nothing.
                            items.addAll(shoppingListDetails);
                        }

                        String key = searchControl.searchInput.getText().toString().trim();
                        if (!CommonUtils.isNullOrEmpty(key)) {
                            // Reruns the search so the new details are filtered with the current
                            // key before the filtered list is shown.
                            searchListener.onSearch(key);
                            showItems(filteredItems);
                        } else {
                            showItems(items);
                        }

                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "EditShoppingItemActivity onActivityResult");
                }
                break;
            case REQUEST_CODE_EDIT:
                try {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CommonEnum.AddEditMode addEditMode = (CommonEnum.AddEditMode) bundle.getSerializable(ShoppingListAddItemActivity.KEY_MODE);
                        ShoppingListDetail item = (ShoppingListDetail) bundle.getSerializable(ShoppingListAddItemActivity.KEY_ADD_EDIT_ITEM);
                        if (item != null) {
                            // Items coming back in Add mode are marked ADD and appended, and the
                            // full list is shown even if a search is active.
                            if (addEditMode == CommonEnum.AddEditMode.Add) {
                                item.setEditModeEntity(CommonEnum.EditMode.ADD);
                                items.add(item);
                                showItems(items);
                            } else {
                                // Every detail with the same inventory item ID is replaced by the
                                // returned object, marked EDIT and selected; details with an empty
                                // ID never match.
                                for (int i = 0; i < items.size(); i++) {
                                    if (!TextUtils.isEmpty(items.get(i).getInventoryItemID())
                                            && items.get(i).getInventoryItemID().equals(item.getInventoryItemID())) {
                                        item.setEditModeEntity(CommonEnum.EditMode.EDIT);
                                        item.setSelected(true);
                                        items.set(i, item);
                                    }
                                }
                                String key = searchControl.searchInput.getText().toString().trim();
                                if (!CommonUtils.isNullOrEmpty(key)) {
                                    // The filtered list is patched the same way, but its ID
                                    // comparison ignores case.
                                    for (int index = 0; index < filteredItems.size(); index++) {
                                        if (filteredItems.get(index).getInventoryItemID().equalsIgnoreCase(item.getInventoryItemID())) {
                                            item.setEditModeEntity(CommonEnum.EditMode.EDIT);
                                            item.setSelected(true);
                                            filteredItems.set(index, item);
                                        }
                                    }
                                    showItems(filteredItems);
                                } else {
                                    showItems(items);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "EditShoppingItemActivity onActivityResult");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            switch (id) {
                case R.id.CustomButtonV2_Add:
                    CommonUtils.hideKeyboard(this);
                    checkAndSave();
                    break;

                case R.id.header_right_iv_icon:
                    returnResult();
                    break;

                case R.id.header_left_btn_add:
                    CommonUtils.hideKeyboard(this);
                    Intent intent = new Intent(EditShoppingItemActivity.this, ShoppingListAddActivity.class);
                    // Passes the details currently in the adapter, which are the filtered ones
                    // while a search is active.
                    intent.putExtra("Key_List_Shopping_Detail", (Serializable) adapter.getItems());
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity  onClick");
        }
    }

    @Override
    public void onBeforeChange() {
        try {
            CommonUtils.hideKeyboard(EditShoppingItemActivity.this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity onHideKeyBoard");

        }
    }

    @Override
    public void onViewDetail(ShoppingListDetail item, int position) {

    }

    /**
     * Check Validate And Save Data Shopping List
     */
    public final void checkAndSave() {
        try {
            presenter.showDetails(shoppingListId, items);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddItemActivity  checkValidateAndSave");
        }
    }

    /**
     * Handle return result detail shopping list
     */
    public final void returnResult() {
        try {
            Intent returnIntent = new Intent();

            Bundle bundle = new Bundle();
            // Tells the caller whether removals happened so it can decide to reload.
            bundle.putBoolean("Key_Reload_Data", dataChanged);

            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);

            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditShoppingItemActivity handleReturnDetailShoppingList");
        }
    }


    @Override
    public void hideProgress() {
        // Closes the screen through onBack.
        onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearch(String keyword) {
            // Replaced with a new list on every call; with an empty keyword it stays empty and
            // nothing is shown, since onEmptySearch handles that case.
            filteredItems = new ArrayList<>();
            if (!CommonUtils.isNullOrEmpty(keyword)) {
                for (ShoppingListDetail item : items) {
                    // The keyword is matched against each inventory item name with
                    // CommonUtils.containsNormalized.
                    if (CommonUtils.containsNormalized(keyword, item.getInventoryItemName())) {
                        filteredItems.add(item);
                    }
                }
                // Posted to the UI thread because showItems updates the adapter; if this already
                // runs on the UI thread the runnable executes at once.
                EditShoppingItemActivity.this.runOnUiThread(this::showFilteredItems);
            }
        }

        @Override
        public void onEmptySearch(CustomEdittext customEdittext) {
            EditShoppingItemActivity.this.runOnUiThread(this::showAllItems);
        }

        @Override
        public void onSearchTextChanging() {

        }

        private void showAllItems() {
            showItems(items);
        }

        private void showFilteredItems() {
            showItems(filteredItems);
        }

    };
}
