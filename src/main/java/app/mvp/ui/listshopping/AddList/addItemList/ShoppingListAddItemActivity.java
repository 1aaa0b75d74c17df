/*
 * Lets the user add or edit one shopping-list item. initData finds the views and reads whether the
 * item should be stored here, and bindEntity fills the form when editing. Both save buttons run
 * collectDataItem, then validate, then either presenter.saveItem or doSaveSuccess, which hands the
 * item and mode back to the caller as the activity result. The group is picked in
 * ShoppingListSelectGroupActivity, opened for a result. The groupId field links bindEntity,
 * onActivityResult, collectDataItem and the picker. Deleting goes through a confirm dialog,
 * presenter.deleteItem and a data sync.
 */
package app.mvp.ui.listshopping.AddList.addItemList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

import unnamed.FragmentConstants;
import unnamed.MaterialConfirmDialog;
import unnamed.MinMaxInputFilter;
import unnamed.SQLiteShoppingList;
import unnamed.ShoppingListItemView;

import v2.mvp.base.activity.BaseDetailActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;

import vn.com.cyretro.misafinancialbook.R;
import androidx.core.content.ContextCompat;

public class ShoppingListAddItemActivity extends BaseDetailActivity<ShoppingListDetail, ShoppingListItemContract>
        implements ShoppingListItemView, View.OnClickListener {
    public SQLiteShoppingList groupResolver;
    /**
     * Extra key under which doSaveSuccess returns the item to the caller.
     */
    public static String KEY_ADD_EDIT_ITEM = "Key_AddEditItem";
    /**
     * Extra key the opener sets to choose whether the item is saved here or only returned;
     * initData reads it into saveToDb.
     */
    public static String KEY_SAVE_TO_DB = "Key_SaveToDB";
    /**
     * Extra key under which doSaveSuccess returns the add or edit mode with the item.
     */
    public static String KEY_MODE = "Key_Mode";
    /**
     * Request code for the group picker; onActivityResult only handles results that carry this
     * code.
     */
    public int REQUEST_SELECT_GROUP = 456;

    /**
     * ID of the currently chosen group. bindEntity sets it in edit mode and onActivityResult sets
     * it after a pick. collectDataItem copies it into the entity, and selectShoppingListGroup
     * passes it to the picker. It stays null in add mode until a group is picked.
     */
    public String groupId;
    /** Whether the opener asked the item to be stored here (an existing list's) or only handed back (a new list's, stored on Done). */
    public boolean saveToDb;

    public MISANonFoucsingScrollView scrollView;
    public LinearLayout deleteLayout;
    public LinearLayout saveLayout;
    public CustomViewInputDetail groupInput;
    public CustomViewInputEditTextDetail nameInput;
    public CustomViewInputEditTextDetail conversionInput;
    public CustomViewInputEditTextDetail unitInput;
    public CustomViewInputEditTextDetail descriptionInput;
    public CustomEdittext quantityEdit;
    public CustomEditTextMoneyV2 priceInput;
    public SwitchCompat mustBuySwitch;
    public View deleteRow;

    /**
     * Runs the field's own touch handling with the input type briefly set to TYPE_NULL, then
     * restores the original type, selects all the text and shows the keyboard itself. Returning
     * true consumes the event, so the touch has no other effect.
     */
    private boolean handleQuantityTouch(View view, MotionEvent motionEvent) {
        CustomEdittext edittext = (CustomEdittext) view;
        int inType = edittext.getInputType();
        edittext.setInputType(InputType.TYPE_NULL);
        edittext.onTouchEvent(motionEvent);
        edittext.setInputType(inType);
        this.quantityEdit.selectAll();
        CommonUtils.showKeyboard(this, this.quantityEdit);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shoppinglist_addlist_add;
    }

    @Override
    public void initData() {
        try {
            scrollView = findViewById(R.id.nestScrollView);
            groupInput = findViewById(R.id.groupID);
            descriptionInput = findViewById(R.id.txtDescription);
            nameInput = findViewById(R.id.edtName);
            conversionInput = findViewById(R.id.edtQuantity);
            unitInput = findViewById(R.id.edtQuantityUnit);
            priceInput = findViewById(R.id.txtAmountShoppingList);
            mustBuySwitch = findViewById(R.id.switchMustBuy);
            saveLayout = findViewById(R.id.layOutSave);
            deleteLayout = findViewById(R.id.btnDelete);
            quantityEdit = findViewById(R.id.edtNumberItemList);

            // The field gets a single MinMaxInputFilter with bounds "0" and "999". setFilters
            // replaces any filters declared in the layout.
            InputFilter[] filterArray = new InputFilter[1];

            filterArray[0] = new MinMaxInputFilter("0", "999");

            // Bind to EditText
            quantityEdit.setFilters(filterArray);

            // Without extras, saveToDb keeps its default of false, so a saved item is only
            // returned to the caller.
            if (getIntent().getExtras() != null) {
                saveToDb = getIntent().getExtras().getBoolean(KEY_SAVE_TO_DB);
            }
            deleteRow = findViewById(R.id.viewDelete);
            // Turns a stored group ID into its display name in bindEntity.
            groupResolver = new SQLiteShoppingList(this);
            // Must run after all findViewById calls, because setListeners dereferences these
            // views.
            setListeners();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  activityGettingStarted");
        }
    }


    /**
     * Copies every form value into the current entity, creating one if getEntity returns null. It
     * then stores the entity with setEntity, so validate, the presenter and doSaveSuccess all read
     * the same object.
     */
    public final void collectDataItem() {
        try {
            ShoppingListDetail shoppingListDetail = getEntity();
            if (shoppingListDetail == null) shoppingListDetail = new ShoppingListDetail();
            shoppingListDetail.setDescription(descriptionInput.getValue());
            shoppingListDetail.setInventoryItemName(nameInput.getValue());
            shoppingListDetail.setInventoryItemUnit(unitInput.getValue());
            shoppingListDetail.setInventoryItemPrice(priceInput.getAmontValue());
            shoppingListDetail
                    .setQuantity(CommonUtils.getInterestRateFromEditText(quantityEdit));
            shoppingListDetail.setInventoryItemGroupID(groupId);
            shoppingListDetail.setIsMustBuy(mustBuySwitch.isChecked());
            setEntity(shoppingListDetail);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  getDataItem");
        }
    }

    /**
     * Besides wiring clicks, it focuses the name field and shows the keyboard, so the screen opens
     * ready for typing. The quantity field gets handleQuantityTouch, which selects its whole value
     * on touch.
     */
    public final void setListeners() {
        try {
            groupInput.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            nameInput.edtValue.requestFocus();
            CommonUtils.showKeyboard(this, nameInput.edtValue);
            priceInput.editTextAmount.initFont();
            quantityEdit.setOnTouchListener(this::handleQuantityTouch);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  setListener");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);

        // Both toolbar buttons go to onClick, which tells them apart by the imgBack and
        // btnSaveToolbar IDs.
        toolbar.setOnclickRightButton(this);
        toolbar.setOnclickLeftButton(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a warning or focuses
     * the field and returns false. The order is: name not blank, price not below zero, price
     * within the length limit, quantity below 100000, then the presenter's duplicate check. For
     * example, a quantity of 100000 fails the fourth check before the presenter is ever called.
     */
    @Override
    public boolean validate() {
        boolean isEmpty = true;
        try {
            clearFocusView();

            if (CommonUtils.isNullOrEmpty(nameInput.getValue().trim())) {
                CommonUtils.showWarningDialog(this, getString(2131889501));
                nameInput.edtValue
                        .setHintTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                nameInput.getEditText().requestFocus();
                CommonUtils.showKeyboard(this, nameInput.getEditText());
                return false;
            } else if (!priceInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                priceInput.requestFocus();
                return false;
            } else if (!priceInput.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
                priceInput.requestFocus();
                return false;
            } else if (CommonUtils.getInterestRateFromEditText(quantityEdit) >= 100000) {
                CommonUtils.showWarningDialog(this, getString(R.string.txt_quantity_greater_than_0));
                quantityEdit.requestFocus();
                CommonUtils.showKeyboard(this, quantityEdit);
                return false;
            } else {
                // A false result from the presenter is treated as a duplicate item name. The
                // current edit mode is passed along with the entity.
                isEmpty = presenter.validateItem(nameInput, getEntity(), getEditMode());
                if (!isEmpty) {
                    CommonUtils.showWarningDialog(this,
                            getResources().getString(R.string.txt_shopping_list_dupdicate_item_warming));
                    nameInput.setHintTextColor(R.color.colorAccent);
                    nameInput.getEditText().requestFocus();
                    CommonUtils.showKeyboard(this, nameInput.getEditText());
                    return false;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity checkValidate");
        }
        // Reached when every check passed, or after a logged exception; it returns whatever
        // isEmpty held at that point.
        return isEmpty;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // The picker only returns an intent when a group was chosen, so data is null after a
            // plain back press. The result code is not checked.
            if (data != null && requestCode == REQUEST_SELECT_GROUP) {
                Bundle extras = data.getExtras();
                InventoryItemGroup inventoryItemGroup = (InventoryItemGroup) extras
                        .getSerializable(ShoppingListSelectGroupActivity.KEY_GROUP);
                if (inventoryItemGroup != null) {
                    // The ID is kept in both groupId and the entity, so the next collectDataItem
                    // writes the same group back. The field shows the group's name, not its ID.
                    groupId = inventoryItemGroup.getInventoryItemGroupID();
                    this.groupInput.setValue(inventoryItemGroup.getInventoryItemGroupName());
                    getEntity().setInventoryItemGroupID(inventoryItemGroup.getInventoryItemGroupID());
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  onActivityResult");
        }
    }


    /**
     * Puts the item and mode under KEY_ADD_EDIT_ITEM and KEY_MODE, sets RESULT_OK and closes.
     * checkValidateAndSave calls it directly when saveToDb is false. It is also the
     * ShoppingListItemView success callback.
     */
    @Override
    public void doSaveSuccess(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode) {
        try {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable(KEY_ADD_EDIT_ITEM, shoppingListDetail);
            b.putSerializable(KEY_MODE, addEditMode);
            intent.putExtras(b);
            setResult(Activity.RESULT_OK, intent);
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  doSaveSuccess");
        }
    }

    @Override
    public ShoppingListItemContract createPresenter() {
        return new ShoppingListAddItemPresenter(this);
    }

    @Override
    public void onDeleteGroupSuccess() {
    }

    @Override
    public void bindEntity(ShoppingListDetail entity) {
        try {

            // cap nhap lại số item
            conversionInput.setValue("1");

            priceInput.setScrollView(scrollView);

            deleteLayout.setVisibility(View.GONE);

            switch (getEditMode()) {
                case Add: {

                    deleteRow.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);

                    break;
                }

                case Edit: {
                    toolbar.setTitle(getResources().getString(R.string.txt_edit_item_shopping_list));

                    deleteRow.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                    // Stores the name as loaded, before the user can change it.
                    entity.setItemNameOld(entity.getInventoryItemName());

                    nameInput.setValue(entity.getInventoryItemName());
                    // Moves the cursor to the end of the prefilled name.
                    nameInput.edtValue.setSelection(nameInput.edtValue.getText().length());
                    this.quantityEdit.setText(CommonUtils.convertDoubleToCurrency(entity.getQuantity()));
                    this.unitInput.setValue(entity.getInventoryItemUnit());
                    this.priceInput.setValue(entity.getInventoryItemPrice());

                    this.groupInput.setValue(entity.getInventoryItemGroupID());

                    // Looks up the display name for the stored group ID through groupResolver.
                    // Without an ID, the field shows the not-important text and groupId stays
                    // unset.
                    if (!CommonUtils.isNullOrEmpty(entity.getInventoryItemGroupID())) {
                        this.groupId = entity.getInventoryItemGroupID();
                        this.groupInput.setValue(
                                groupResolver.getInventoryItemGroupNameByID(entity.getInventoryItemGroupID()));
                    } else {
                        this.groupInput.setValue(getResources().getString(R.string.txt_not_important));
                    }
                    this.descriptionInput.setValue(entity.getDescription());
                    if (entity.getIsMustBuy()) {
                        mustBuySwitch.setChecked(true);
                    } else {
                        mustBuySwitch.setChecked(false);
                    }
                    break;
                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  fillDataToForm");
        }

    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addShoppingItem;
    }

    /**
     * The bottom save layout and the toolbar save button run the same save path. Each branch hides
     * the keyboard first.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.imgBack:
                    CommonUtils.hideKeyboard(this);
                    onBack();
                    break;
                case R.id.layOutSave:
                    CommonUtils.hideKeyboard(this);
                    CommonUtils.disableViewAfterDelay(view);
                    checkValidateAndSave();

                    break;
                case R.id.btnDelete:
                    CommonUtils.hideKeyboard(this);
                    showDeleteConfirm();
                    break;
                case R.id.btnSaveToolbar:
                    CommonUtils.hideKeyboard(this);
                    CommonUtils.disableViewAfterDelay(view);
                    checkValidateAndSave();

                    break;
                case R.id.groupID:
                    CommonUtils.hideKeyboard(this);
                    selectShoppingListGroup();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  onClick");
        }
    }


    /**
     * Passes the current groupId so the picker can mark and scroll to it. The chosen group comes
     * back in onActivityResult under REQUEST_SELECT_GROUP.
     */
    public final void selectShoppingListGroup() {
        try {
            Intent intent = new Intent(this, ShoppingListSelectGroupActivity.class);
            intent.putExtra(ShoppingListSelectGroupActivity.KEY_INVENTORY_ITEM_GROUP_ID, groupId);
            startActivityForResult(intent, REQUEST_SELECT_GROUP);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  SelectShoppingListGroup");
        }
    }

    /**
     * collectDataItem must run before validate, because validate and the save both read getEntity.
     * With saveToDb false, as for a list not yet stored, a valid item goes straight back to the
     * caller through doSaveSuccess without touching the presenter.
     */
    public final void checkValidateAndSave() {
        try {
            collectDataItem();
            if (validate()) {
                if (saveToDb) {
                    presenter.saveItem(getEntity(), getEditMode());
                } else {
                    doSaveSuccess(getEntity(), getEditMode());
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  checkValidateAndSave");
        }
    }

    /**
     * On confirm, presenter.deleteItem runs. If it returns true, doSaveSuccess(null, null) sends
     * RESULT_OK with a null item and mode, the screen closes and a sync starts with
     * ShoppingFilter.All. If it returns false, an error toast is shown and the screen stays open.
     */
    public final void showDeleteConfirm() {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.txt_delete_item_notify), getString(R.string.txt_delete_item),
                    getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            if (presenter.deleteItem(ShoppingListAddItemActivity.this.getEntity())) {
                                doSaveSuccess(null,
                                        null);
                                onBack();
                                CommonUtils.hideKeyboard(ShoppingListAddItemActivity.this);
                                SynchronizeDataController.getInstance(ShoppingListAddItemActivity.this)
                                        .executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
                            } else {
                                CommonUtils.showToastError(ShoppingListAddItemActivity.this,
                                        getResources().getString(R.string.error_occurred));
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }).show(getSupportFragmentManager(), null);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListAddItemActivity  delete");
        }
    }


}
