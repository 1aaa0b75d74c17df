/*
 * Shows the inventory item groups so the caller can pick one; a row tap returns the group under
 * KEY_GROUP with RESULT_OK and closes the screen. The group ID passed in is highlighted and
 * scrolled to when the list loads. The toolbar's right button and onGroupClick open
 * TextInputDialogs to add or rename a group, and the rename dialog leads on to deletion. The list
 * reloads after a save, after a delete and when a local broadcast reports changed group data. A
 * delete also starts a sync and posts GroupChangedEvent.
 */
package app.mvp.ui.listshopping.AddList.addItemList;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

import java.util.ArrayList;

import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.MaterialConfirmDialog;
import unnamed.ShoppingListItemView;
import unnamed.TextInputDialog;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ShoppingListSelectGroupActivity extends BaseListActivity<InventoryItemGroup, ShoppingListItemContract>
        implements ShoppingListItemView, View.OnClickListener, InventoryItemGroupAdapter.OnGroupClickListener {
    /**
     * Extra key for the caller's current group ID, read into selectedGroupId.
     */
    public static String KEY_INVENTORY_ITEM_GROUP_ID = "Key_InventoryItemGroupID";
    /**
     * Extra key under which the chosen InventoryItemGroup is returned.
     */
    public static String KEY_GROUP = "Key_Group";


    /**
     * The last loaded group list; both dialogs check new names against it for duplicates.
     */
    public ArrayList<InventoryItemGroup> groups;
    public String selectedGroupId;
    /**
     * The add or rename dialog currently open. showDeleteGroupDialog dismisses it after deleting,
     * so onGroupClick must have set it first.
     */
    public TextInputDialog editDialog = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_shoppinglist_select_groupitemlist;
    }

    @Override
    public void initData() {
        try {
            if (getIntent().getExtras() != null) {
                selectedGroupId = getIntent().getExtras().getString(KEY_INVENTORY_ITEM_GROUP_ID);
            }
            // Registered on the application context; onDestroy unregisters the same receiver from
            // the same manager.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_InventoryItemGroupDataChanged"));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  activityGettingStarted");
        }
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.addShoppingGroup;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BaseRecyclerAdapter<InventoryItemGroup> createAdapter() {
        return new InventoryItemGroupAdapter(this, this);
    }

    /**
     * Returns the tapped group to the opener, which reads it in onActivityResult.
     */
    @Override
    public void onViewDetail(InventoryItemGroup entity, int position) {
        try {

            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable(KEY_GROUP, entity);
            intent.putExtras(b);
            setResult(Activity.RESULT_OK, intent);
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  showFormDetail");
        }

    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The right toolbar button hands a new InventoryItemGroup to onGroupClick, which opens the
        // add dialog when the group's name is null or empty.
        toolbar.setOnclickRightButton(view -> onBackClicked(view));
    }


    @Override
    public void doSaveSuccess(ShoppingListDetail shoppingListDetail, CommonEnum.AddEditMode addEditMode) {
    }

    private void onBackClicked(View view) {
        InventoryItemGroup item = new InventoryItemGroup();
        this.onGroupClick(item);
    }

    /**
     * Reached from the rename dialog's extra button. On confirm, it asks the presenter to delete
     * the group and closes the rename dialog. The confirm dialog is shown with the tag "A".
     */
    public final void showDeleteGroupDialog(InventoryItemGroup group) {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.txt_group_delete_notify), getString(R.string.txt_delete_item),
                    getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            try {
                                presenter.deleteGroup(group);
                                editDialog.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.logException(ex, "ShoppingListSelectGroupActivity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }, getString(R.string.txt_delete_group_title)).show(getSupportFragmentManager(), "A");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity showDialogDeleteGroupItem");
        }
    }

    /**
     * Reloads groups from the presenter and gives the adapter the selected ID. It scrolls to each
     * group whose ID matches ignoring case; for example, a match at index 3 calls
     * smoothScrollToPosition(3). It then shows the list.
     */
    @Override
    public void loadData() {
        try {
            showLoading();

            groups = new ArrayList<>();
            groups.clear();
            groups = presenter.getInventoryItemGroups();
            ((InventoryItemGroupAdapter) adapter).setSelectedGroupId(selectedGroupId);
            if (!CommonUtils.isNullOrEmpty(selectedGroupId)) {
                for (int i = 0; i < groups.size(); i++) {
                    if (selectedGroupId.equalsIgnoreCase(groups.get(i).getInventoryItemGroupID())) {
                        recyclerView.smoothScrollToPosition(i);
                    }
                }
            }
            showItems(groups);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  executeLoadData");
        }
    }

    /**
     * Unregisters the receiver added in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }

    /**
     * ShoppingListItemView callback after a group is deleted. It shows a toast, reloads, starts a
     * sync and posts GroupChangedEvent for EventBus subscribers.
     */
    @Override
    public void onDeleteGroupSuccess() {
        try {

            CommonUtils.showToastSuccess(this, getString(R.string.txt_group_delete_success));
            refresh();
            SynchronizeDataController.getInstance(this).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
            EventBus.getDefault().post(new GroupChangedEvent());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity onDeleteItemGroupSuccess");
        }
    }

    /**
     * A group with a null or empty name gets the add dialog; any other group gets a rename dialog
     * filled with its name, whose extra button offers deletion. Duplicate checks compare names
     * ignoring case, so adding "milk" when "Milk" exists is rejected. Empty text skips the check
     * and still reaches saveGroup.
     */
    @Override
    public void onGroupClick(InventoryItemGroup selectedGroup) {
        try {

            if (CommonUtils.isNullOrEmpty(selectedGroup.getInventoryItemGroupName())) {
                editDialog = TextInputDialog.newInstanceWithAltStyle(getString(R.string.common_btn_save),
                        getString(2131886184), getString(R.string.close),
                        selectedGroup.getInventoryItemGroupName(), new TextInputDialog.TextInputListener() {

                            @Override
                            public void onConfirmed(DialogInterface dialog, String text) {
                                try {

                                    ArrayList<InventoryItemGroup> listGroup = groups;
                                    for (InventoryItemGroup groupI : listGroup) {
                                        if (!CommonUtils.isNullOrEmpty(text) && groupI.getInventoryItemGroupName()
                                                .equalsIgnoreCase(text)) {
                                            CommonUtils.showWarningDialog(ShoppingListSelectGroupActivity.this,
                                                    getString(R.string.dupplicate_group_name));
                                            // Returning here leaves the dialog open, so the user
                                            // can change the name.
                                            return;
                                        }
                                    }
                                    presenter.saveGroup(selectedGroup, text, () -> {
                                        CommonUtils.showToastSuccess(ShoppingListSelectGroupActivity.this,
                                                getString(R.string.txt_add_success));
                                        refresh();
                                    });
                                    dialog.dismiss();
                                } catch (Exception ex) {
                                    CommonUtils.logException(ex, "ShoppingListSelectGroupActivity onPositveButtonListener");
                                }

                            }

                            @Override
                            public void onExtraClicked(DialogInterface dialog) {
                                dialog.dismiss();

                            }
                        }, true, true);
            } else {
                editDialog = TextInputDialog.newInstanceWithAltStyle(getString(R.string.common_btn_save), getString(2131886184),
                        getString(2131886236), selectedGroup.getInventoryItemGroupName(),
                        new TextInputDialog.TextInputListener() {
                            @Override
                            public void onConfirmed(DialogInterface dialog, String text) {
                                try {
                                    // Renaming to the same name with different case, such as
                                    // "Milk" to "MILK", skips the duplicate check.
                                    if (!selectedGroup.getInventoryItemGroupName().equalsIgnoreCase(text)) {
                                        ArrayList<InventoryItemGroup> listGroup = groups;
                                        for (InventoryItemGroup groupI : listGroup) {
                                            if (!CommonUtils.isNullOrEmpty(text) && groupI.getInventoryItemGroupName()
                                                    .equalsIgnoreCase(text)) {
                                                CommonUtils.showWarningDialog(ShoppingListSelectGroupActivity.this,
                                                        getString(R.string.dupplicate_group_name));
                                                return;
                                            }
                                        }
                                    }

                                    presenter.saveGroup(selectedGroup, text, () -> {
                                        CommonUtils.showToastSuccess(ShoppingListSelectGroupActivity.this,
                                                getString(R.string.txt_edit_success));
                                        refresh();
                                    });

                                } catch (Exception ex) {
                                    CommonUtils
                                            .logException(ex, "ShoppingListSelectGroupActivity onPositveButtonListener");
                                }
                                // A duplicate's return skips this dismiss, but a caught exception
                                // does not.
                                dialog.dismiss();
                            }

                            @Override
                            public void onExtraClicked(DialogInterface dialog) {
                                showDeleteGroupDialog(selectedGroup);
                            }
                        }, true);
            }

            this.editDialog.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  doEditAndNew");
        }
    }

    /**
     * Any broadcast with the group-data-changed action reloads the list.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refresh();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onReceive");
            }
        }
    };

    /**
     * Empty event posted on EventBus after a group is deleted.
     */
    public static class GroupChangedEvent {
    }

    /**
     * Uses the same presenter class as the item screen.
     */
    @Override
    public ShoppingListItemContract createPresenter() {
        return new ShoppingListAddItemPresenter(this);
    }

}
