/*
 * Lets the user pick and edit the items of a shopping list. The item details are loaded through
 * the presenter, shown through the base list adapter, filtered by the search control, and extended
 * or edited through results from ShoppingListAddItemActivity. initData chooses the mode from the
 * intent. Without a details extra the screen is in MODE_ADD, where Done asks for a name and saves
 * through the presenter. With one it is in MODE_UPDATE, where Done returns the adapter's added
 * items to the caller as JSON. onActivityResult keeps the full list detailList, the search result
 * filteredDetails and the adapter's added items in step.
 */
package v2.mvp.ui.listshopping.AddList;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.ShoppingList;
import com.cyretro.finance.model.ShoppingListDetail;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.BaseRecyclerAdapter;
import unnamed.DialogHelper;
import unnamed.FragmentConstants;
import unnamed.ShoppingListCallback;
import unnamed.ShoppingListAddPresenter;
import unnamed.ShoppingListAddView;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomToolbarV2;
import app.mvp.ui.listshopping.AddList.addItemList.ShoppingListAddItemActivity;
import vn.com.cyretro.misafinancialbook.R;

public class ShoppingListAddActivity extends BaseListActivity<ShoppingListDetail, ShoppingListCallback> implements ShoppingListAddView, ShoppingListDetailAdapter.ShoppingListDetailListener, View.OnClickListener {

    /**
     * Opening a detail for viewing is not handled on this screen; the callback does nothing.
     */
    @Override
    public void onViewDetail(ShoppingListDetail selectedDetail, int position) {

    }

    public CustomSearchControlV2 searchControl;
    public CustomButtonV2 btnDone;

    /**
     * The same request code serves both adding and editing an item; onActivityResult tells them
     * apart by the mode stored in the result bundle.
     */
    public static int REQUEST_CODE_ITEM = 123;
    public ShoppingList shoppingList;
    public List<ShoppingListDetail> shoppingDetails;
    /**
     * The adapter is created with this initial empty list. After showShoppingList this field
     * points to the presenter's list, and later content reaches the adapter through showItems.
     */
    public List<ShoppingListDetail> detailList = new ArrayList<>();
    public ArrayList<ShoppingListDetail> detailListBackup = new ArrayList<>();
    /**
     * The entry last opened for editing. onActivityResult matches it by identity, so an entry with
     * no inventory ID can still be replaced.
     */
    public ShoppingListDetail selectedDetail;
    public String searchText = "";
    /**
     * Stays null until the first onSearch call; each search then builds a new list.
     */
    public ArrayList<ShoppingListDetail> filteredDetails;
    // mode of activity
    public int mode;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_list_add;
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.chooseShoppingItems;
    }

    @Override
    public boolean isReverseTransition() {
        return true;
    }


    @Override
    public BaseRecyclerAdapter<ShoppingListDetail> createAdapter() {
        return new ShoppingListDetailAdapter(this, detailList, this);
    }

    @Override
    public ShoppingListCallback createPresenter() {
        return new ShoppingListAddPresenter(this);
    }

    @Override
    public void initData() {
        try {
            searchControl = findViewById(R.id.fl_Search);
            // The views are looked up before setListener runs, because setListener attaches
            // handlers to them.
            btnDone = findViewById(R.id.btn_Done);

            shoppingDetails = new ArrayList<>();
            // get data from intent
            if (this.getIntent() != null) {
                // getSerializableExtra returns null when the key is absent, which selects add mode
                // below. An extra of another type throws on the cast, and the catch then skips the
                // rest of the setup.
                shoppingDetails = (List<ShoppingListDetail>) this.getIntent().getSerializableExtra(KEY_SHOPPING_LIST_DETAILS);
            }

            if (shoppingDetails == null) {
                // mode add
                shoppingDetails = new ArrayList<>();
                mode = MODE_ADD;
            } else {
                // mode update
                mode = MODE_UPDATE;
                // Only update mode gets the back icon in the toolbar.
                toolbar.setLeftIconDrawable(this, R.drawable.ic_back);
            }
            if (getShoppingList() == null) {
                // Ensures a non-null ShoppingList exists for the save call in the name dialog.
                setShoppingList(new ShoppingList());
            }
            if (mode == MODE_ADD) {
                btnDone.setText(getString(R.string.common_continue));
            } else {
                btnDone.setText(getString(R.string.common_label_done));
            }

            setListener();
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddActivity  activityGettingStarted");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Connects the Done button to onClick and the search control to searchListener, and sets the
     * search hint text.
     */
    public final void setListener() {
        try {
            btnDone.setOnClickListener(this);
            searchControl.searchClient = searchListener;
            searchControl.searchInput.setHint(getResources().getString(R.string.common_search_select_item));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListAddActivity  setLister");
        }
    }


    /**
     * Asks for a list name before saving in add mode. On a positive click the name is checked
     * against existing names through the presenter. A new name is saved together with the current
     * detailList and the dialog is dismissed. A name that already exists shows an error toast and
     * leaves the dialog open.
     */
    public final void showEnterNameDialog() {
        try {
            DialogHelper.createInputDialog(getString(R.string.shopping_list_title_dialog_add),
                    getString(R.string.shopping_list_name),
                    new DialogHelper.InputListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, String result) {

                            try {
                                boolean valid = false;
                                if (checkValidateName(result)) {
                                    valid = true;
                                }
                                if (valid) {
                                    // insert shopping list
                                    presenter.onShoppingListSaved(getShoppingList(),
                                            detailList, result);
                                    dialogInterface.dismiss();
                                } else {
                                    CommonUtils.showToastError(ShoppingListAddActivity.this,
                                            getString(R.string.shopping_list_name_exited));
                                }
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "ShoppingListAddActivity onPositveButtonListener");
                            }
                        }

                    }).show(this.getSupportFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity showDialogEnterNameShoppingList");
        }
    }

    /**
     * Check name shoppingList exists
     *
     * @param name Shopping list name
     * @return true if not exist
     */
    public final boolean checkValidateName(String name) {
        boolean result;
        try {
            result = !presenter.isNameExists(name);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity checkValidateNameShoppingList");
            result = false;
        }
        return result;
    }

    @Override
    public void onQuantityTouched(CustomEdittext edtQuantity) {
        try {
            CommonUtils.showKeyboard(this, edtQuantity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity onShowKeyBoard");
        }
    }

    @Override
    public void onUserAction() {
        try {
            CommonUtils.hideKeyboard(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity onHideKeyBoard");
        }
    }

    /**
     * get shoppingList
     *
     * @return ShoppingList
     */
    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    /**
     * set shopping list from activity
     *
     * @param shoppingList shoppingList
     */
    public void setShoppingList(ShoppingList shoppingList) {
        this.shoppingList = shoppingList;
    }

    /**
     * Returns the adapter's added items as a JSON string under KEY_SHOPPING_LIST_DETAILS with
     * RESULT_OK and closes the screen. The caller therefore receives JSON, although the same key
     * carried a Serializable list into this screen.
     */
    public final void passSelectedToDetail() {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SHOPPING_LIST_DETAILS, CommonUtils.createGson().toJson(((ShoppingListDetailAdapter) adapter).getAddedItems()));
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity passListShoppingDetailSelectedToDetailList");
        }
    }


    @Override
    public void showShoppingList(List<ShoppingListDetail> shoppingLists) {
        try {
            // The presenter's list replaces the local one.
            detailList = shoppingLists;
            showItems(detailList);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity  doGetDataFromDatabase");
        }
    }


    /**
     * Search callbacks. Non-empty text shows the matching subset, and clearing the search restores
     * the full detailList through onEmptySearch.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onSearch(String text) {
            try {
                filteredDetails = new ArrayList<>();

                // With null or empty text, filteredDetails is left as a new empty list and the
                // display is not changed here.
                if (!CommonUtils.isNullOrEmpty(text)) {
                    for (ShoppingListDetail detail : detailList) {
                        if (CommonUtils.containsNormalized(text, detail.getInventoryItemName())) {
                            filteredDetails.add(detail);
                        }
                    }

                    // Activity.runOnUiThread runs the refresh at once when already on the UI
                    // thread and posts it otherwise, so direct calls from onActivityResult also
                    // refresh immediately.
                    runOnUiThread(this
                            ::refreshFilteredDetails
                    );
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShoppingListAddActivity  onSearchClient");
            }
        }

        private void refreshDetails() {
            showItems(detailList);
        }

        private void refreshFilteredDetails() {
            showItems(filteredDetails);
        }

        @Override
        public void onEmptySearch(CustomEdittext text) {
            runOnUiThread(this
                    ::refreshDetails
            );
        }
    };

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's right button is routed to onClick, which handles it under the
        // toolbar_Button id.
        toolbar.setOnclickRightButton(this);
        toolbar.centerTitle();
    }

    @Override
    public void loadData() {
        showLoading();
        // Hands the details from the intent to the presenter; in add mode this is the empty list
        // set in initData.
        presenter.onDetailsLoaded(shoppingDetails);
    }


    @Override
    public void showEmpty() {
        // Here the empty state means leaving the screen and showing a success toast with the
        // shopping_list_save text.
        onBack();
        CommonUtils.showToastSuccess(this, getString(R.string.shopping_list_save));
    }

    public static final int MODE_ADD = 101;
    public static final int MODE_UPDATE = 102;

    /**
     * Serves as the key of the Serializable details extra coming in and of the JSON string
     * returned by passSelectedToDetail.
     */
    public static final String KEY_SHOPPING_LIST_DETAILS = "Key_List_Shopping_Detail";

    @Override
    public void onClick(View v) {
        try {
            // Only the toolbar button, the add image and Done are handled; clicks with any other
            // id do nothing.
            switch (v.getId()) {

                case R.id.toolbar_Button:
                    onBack();
                    break;
                case R.id.image_Add:
                    CommonUtils.hideKeyboard(this);
                    // Opens the item screen in Add mode with a new item.
                    Intent intent = new ShoppingListAddItemActivity().createIntent(this, new ShoppingListDetail(), CommonEnum.AddEditMode.Add);
                    startActivityForResult(intent, REQUEST_CODE_ITEM);
                    break;
                case R.id.btn_Done:
                    CommonUtils.hideKeyboard(this);
                    // Add mode asks for a name first; update mode returns the selection at once.
                    if (mode == MODE_ADD) {
                        showEnterNameDialog();
                    } else {
                        passSelectedToDetail();
                    }
                    break;
            }
        } catch (
                Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity  onClick");
        }

    }

    @Override
    public void onAddItemClicked(ShoppingListDetail detail) {
        try {
            CommonUtils.hideKeyboard(this);
            // The tapped entry is kept before the item screen opens, because the edit result is
            // matched back to it by identity. KEY_SAVE_TO_DB is passed as false.
            selectedDetail = detail;
            Intent intent = new ShoppingListAddItemActivity().createIntent(this, detail, CommonEnum.AddEditMode.Edit);
            intent.putExtra(ShoppingListAddItemActivity.KEY_SAVE_TO_DB, false);
            startActivityForResult(intent, REQUEST_CODE_ITEM);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity  onEditItem");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);

            // A result without an Intent is ignored whatever its result code.
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE_ITEM) {
                Bundle resultBundle = data.getExtras();
                if (resultBundle != null) {
                    // Any mode other than Add, null included, takes the edit branch below.
                    CommonEnum.AddEditMode addMode = (CommonEnum.AddEditMode) resultBundle.getSerializable(ShoppingListAddItemActivity.KEY_MODE);
                    ShoppingListDetail returnDetail = (ShoppingListDetail) resultBundle.getSerializable(ShoppingListAddItemActivity.KEY_ADD_EDIT_ITEM);
                    if (returnDetail != null) {
                        // The returned detail is marked selected in both the add and the edit
                        // path.
                        returnDetail.setSelected(true);
                        if (addMode == CommonEnum.AddEditMode.Add) {

                            // add to selected detail list
                            ((ShoppingListDetailAdapter) adapter).addSelectedItem(returnDetail);

                            // add to  detail list
                            detailList.add(returnDetail);

                            // sort
                            Collator collator = Collator.getInstance(new Locale("vi"));

                            // Re-sorts detailList with a Collator for the Vietnamese locale,
                            // comparing item names. The scroll loop below must run after this sort
                            // to find the entry's new index.
                            Collections.sort(detailList, (a, b) -> collator.compare(a.getInventoryItemName(), b.getInventoryItemName().toLowerCase()));

                            for (int i = 0; i < detailList.size(); i++) {
                                // Scrolls to the added entry (a new item has no ID yet).
                                if (detailList.get(i) == returnDetail) {
                                    // scroll to the added item
                                    recyclerView.scrollToPosition(i);
                                    break;
                                }
                            }

                            // Searching again rebuilds filteredDetails from the updated
                            // detailList, so the new item appears in the results if it matches.
                            String text = searchControl.searchInput.getText().toString().trim();
                            // re-apply the filter while search text is present
                            if (!CommonUtils.isNullOrEmpty(text)) {
                                // do search
                                searchListener.onSearch(text);
                            } else {
                                showItems(detailList);
                            }
                        } else {
                            // edit mode

                            for (int i = 0; i < detailList.size(); i++) {
                                // Every entry with a non-empty matching ID, and the entry that was
                                // opened for editing, is replaced and re-added to the adapter's
                                // selection, so duplicates are all updated.
                                if ((!TextUtils.isEmpty(detailList.get(i).getInventoryItemID())
                                        && detailList.get(i).getInventoryItemID().equalsIgnoreCase(returnDetail.getInventoryItemID()))
                                        || detailList.get(i) == selectedDetail) {

                                    returnDetail.setEditModeEntity(CommonEnum.EditMode.EDIT);

                                    // update to selected detail list, dropping the replaced entry
                                    ((ShoppingListDetailAdapter) adapter).getAddedItems().remove(detailList.get(i));
                                    ((ShoppingListDetailAdapter) adapter).addSelectedItem(returnDetail);

                                    // replace in detail list
                                    detailList.set(i, returnDetail);
                                }
                            }

                            // filteredDetails still holds the entries that existed before the loop
                            // above replaced them, so it needs its own replacement pass.
                            String text = searchControl.searchInput.getText().toString().trim();
                            // re-apply the filter while search text is present
                            if (!CommonUtils.isNullOrEmpty(text)) {
                                // Example: detailList [A with ID "X", B], filteredDetails [A], and
                                // the edit returns A2 with ID "X". The first loop makes detailList
                                // [A2, B], drops A from the added items and adds A2. This loop
                                // matches A by its ID, finds A2 already added and skips it, and
                                // turns filteredDetails into [A2].
                                for (int i = 0; i < filteredDetails.size(); i++) {
                                    if ((!TextUtils.isEmpty(filteredDetails.get(i).getInventoryItemID())
                                            && filteredDetails.get(i).getInventoryItemID().equalsIgnoreCase(returnDetail.getInventoryItemID()))
                                            || filteredDetails.get(i) == selectedDetail) {

                                        returnDetail.setEditModeEntity(CommonEnum.EditMode.EDIT);

                                        // update to selected detail list, unless the loop above already did
                                        if (!((ShoppingListDetailAdapter) adapter).getAddedItems().contains(returnDetail)) {
                                            ((ShoppingListDetailAdapter) adapter).addSelectedItem(returnDetail);
                                        }

                                        // replace in filtered list
                                        filteredDetails.set(i, returnDetail);
                                    }
                                }
                                showItems(filteredDetails);
                            } else {
                                showItems(detailList);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddActivity  onActivityResult");
        }
    }
}
