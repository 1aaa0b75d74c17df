/*
 * Shows one shopping list's items, keeps their money totals, lets the user sort them and reset the
 * list, and turns bought items into an expense transaction. The list id and name come in as intent
 * extras. refresh asks the presenter to load the list, and the presenter answers through
 * onDataLoaded or onDataRefreshed, which replace details, restyle the two bottom buttons,
 * recompute totals and re-apply the saved sort. Each sort mode reorders details in place and then
 * gives groupAdapter its sections, either per inventory group or split into not-bought and bought.
 * A local broadcast, an EventBus group-change event and an OK result from the edit screen all lead
 * back to refresh.
 */
package v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem.itemshopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.GroupShoppingItem;
import com.cyretro.finance.model.InventoryItemGroup;
import com.cyretro.finance.model.ShoppingListDetail;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import unnamed.BaseButtonDialogFragment;
import unnamed.ShoppingListEventListener;
import unnamed.ResetDataFragment;
import unnamed.ShoppingItemContract;
import unnamed.ShoppingItemView;
import unnamed.BaseRecyclerAdapter;
import unnamed.SortDialogFragment;
import unnamed.ConfirmDialog;
import unnamed.ShoppingItemGroupAdapter;
import unnamed.FragmentConstants;
import unnamed.ShoppingItemPresenter;
import unnamed.ShoppingItemAdapter;

import v2.mvp.base.activity.BaseListActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import app.mvp.ui.listshopping.AddList.addItemList.ShoppingListSelectGroupActivity;
import v2.mvp.ui.listshopping.listshoppingitem.editShoppingItem.EditShoppingItemActivity;
import v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One instance serves as the presenter's view, the click handler, the sort dialog's listener and
 * the adapters' item listener, so all of these callbacks share the fields below.
 */
public class ShoppingItemActivity extends BaseListActivity<ShoppingListDetail, ShoppingItemContract> implements ShoppingItemView
        , View.OnClickListener, SortDialogFragment.SortSelectedListener, ShoppingListEventListener {
    public CustomTextView titleView;
    public CustomTextViewV2 totalAmountView;
    /**
     * Set on the RecyclerView in initData with the still-empty details list; onDataRefreshed later
     * swaps the RecyclerView over to groupAdapter.
     */
    public ShoppingItemAdapter itemAdapter;
    public String shoppingListId, shoppingListName;
    public RecyclerView shoppingItemsView;
    public ShoppingItemGroupAdapter groupAdapter;
    public boolean isCurrentItemBought;
    /**
     * Replaced whole by each presenter callback and then sorted in place by the sort methods, so
     * any holder of the same list sees the new order.
     */
    public List<ShoppingListDetail> details;

    public TextView rebuildButton, createTransactionButton;
    /**
     * Both are recomputed from scratch by calculateTotals; boughtAmount becomes the amount of the
     * transaction that buildTransaction prepares.
     */
    public double totalAmount, boughtAmount;

    @Override
    public void preInit() {

    }

    @Override
    public int getLayoutId() {
        return 2131493034;
    }

    @Override
    public void initData() {
        ImageView buttonEdit = findViewById(R.id.buttonEdit);
        ImageView buttonSort = findViewById(R.id.buttonSort);
        ImageView buttonBack = findViewById(R.id.btnBack);
        titleView = findViewById(R.id.textViewTitle);
        totalAmountView = findViewById(R.id.textViewTotalAmount);
        rebuildButton = findViewById(R.id.btnRebuild);
        createTransactionButton = findViewById(R.id.btnMakeTransaction);
        buttonEdit.setOnClickListener(this);
        buttonSort.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        rebuildButton.setOnClickListener(this);
        createTransactionButton.setOnClickListener(this);
        IntentFilter shoppingChangedFilter = new IntentFilter();
        shoppingChangedFilter.addAction("LocalBroadcast_ShoppingListDetailDataChanged");
        // Registered on the application context, and unregistered in onDestroy. Any sender of this
        // action triggers a delayed reload.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(shoppingChangedReceiver, shoppingChangedFilter);
        shoppingItemsView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        shoppingItemsView.setLayoutManager(llm);
        // Without extras both the name and the id stay null, and refresh then passes a null id to
        // the presenter.
        if (getIntent().getExtras() != null) {
            this.shoppingListName = getIntent().getExtras().getString("Key_ShoppingListName");
            this.shoppingListId = getIntent().getExtras().getString("Key_ShoppingListID");
        }
        titleView.setText(shoppingListName);
        details = new ArrayList<>();
        itemAdapter = new ShoppingItemAdapter(this, this);
        List<GroupShoppingItem> groupData = new ArrayList<>();
        groupAdapter = new ShoppingItemGroupAdapter(groupData, this, this);
        // The adapter gets the current list object; details is reassigned later, not filled, so
        // this adapter keeps the empty list it was given here.
        itemAdapter.setData(details);
        shoppingItemsView.setAdapter(itemAdapter);
        // totalAmount is still 0 unless refresh has already reached calculateTotals, so the label
        // may first show zero.
        refresh();
        totalAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(ShoppingItemActivity.this, totalAmount, UserSettings.getCurrencyCode()));
        shoppingItemsView.setHasFixedSize(true);
    }

    @Override
    public ShoppingItemContract createPresenter() {
        return new ShoppingItemPresenter(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewDetail(ShoppingListDetail result, int position) {

    }

    /**
     * Returns a new adapter, separate from the itemAdapter field that initData sets up.
     */
    @Override
    public BaseRecyclerAdapter<ShoppingListDetail> createAdapter() {
        return new ShoppingItemAdapter(this, this);
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.shoppingDetail;
    }

    /**
     * The confirmation is offered only when at least one item is bought; with nothing bought the
     * button does nothing. Confirming calls presenter.refreshView, and the dialog is shown under
     * the ResetDataFragment class name as its tag.
     */
    public final void showRebuildListDialog() {
        try {
            if (hasBoughtItem()) {
                ConfirmDialog factory = ConfirmDialog.newInstanceWithButtons(getResources().getString(2131886746), new BaseButtonDialogFragment.BaseDialogListener() {
                    @Override
                    public void onPositive(BaseButtonDialogFragment dialog) {
                        try {
                            dialog.dismiss();
                            presenter.refreshView();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "ShoppingItemActivity onPositveButtonListener");
                        }
                    }

                    @Override
                    public void onNeutral(BaseButtonDialogFragment dialog) {

                    }

                    @Override
                    public void onNegative(BaseButtonDialogFragment dialog) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            CommonUtils.logException(e, "ShoppingItemActivity onNegativeButtonListener");
                        }
                    }
                }, 2131889278, 2131888187);
                factory.setGravity(Gravity.CENTER);
                factory.show(getSupportFragmentManager(), ResetDataFragment.class.getSimpleName());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doRebuildListShoppingItem");
        }
    }

    /**
     * Confirming reloads the list and then builds the transaction from the current details and
     * boughtAmount. Both dialog buttons dismiss first, so an exception after that is only logged.
     */
    public final void showCreateTransactionDialog() {
        try {
            ConfirmDialog factory = ConfirmDialog.newInstanceWithButtons(getResources().getString(2131889433), new BaseButtonDialogFragment.BaseDialogListener() {
                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                        refresh();
                        buildTransaction();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShoppingItemActivity onPositveButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShoppingItemActivity onPositveButtonListener");
                    }
                }
            }, 2131889278, 2131886184);
            factory.setGravity(Gravity.CENTER);
            factory.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doCreateTransaction");
        }
    }

    public final void showSortDialog() {
        try {
            SortDialogFragment dialogFragment = new SortDialogFragment();
            dialogFragment.setSortListener(this);
            dialogFragment.show(getSupportFragmentManager(), "DialogFragment");
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity doShowDialogSortItem");
        }
    }

    /**
     * Items that are not bought come first, because getIsBuy is compared as a Boolean and false
     * orders before true. Within each state the stored sort order decides: bought A with order 1
     * and unbought B with order 5 give B, A.
     */
    public final void sortBySortOrder() {
        try {
            Collections.sort(details, (o1, o2) -> {
                int cdt = o1.getIsBuy().compareTo(o2.getIsBuy());
                if (cdt == 0) {
                    return Integer.compare(o1.getSortOrder(), o2.getSortOrder());
                } else {
                    return cdt;
                }
            });
            // The flat order is then turned into the two bought/not-bought sections, which keep
            // this order inside them.
            sortByGroupBuy();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doSortWithEntered");
        }
    }

    /**
     * Sections are keyed by group id, so two items with the same id share one section even when
     * their group names differ, and the title comes from the first item seen in that group. Items
     * with no group id go under a fixed id with a localized fallback name.
     */
    public final void sortByGroup() {
        List<GroupShoppingItem> groupData = new ArrayList<>();
        Map<String, GroupShoppingItem> sectionGroupMap = new HashMap<String, GroupShoppingItem>();
        String unknownGroupNamenName = getString(2131886742);
        String unknownGruopId = "00000000-0000";

        // A Vietnamese collator orders the item names and the section titles, so accented letters
        // sort by that locale's rules and not by raw char values.
        Collator collator = Collator.getInstance(new Locale("vi"));
        Collections.sort(details, (o1, o2) -> {
            return compareByNameCollator(collator, o1, o2);
        });

        // Since details is already ordered by bought state and then name, each section's items
        // come out in that order too.
        for (ShoppingListDetail item : details) {
            String gourpId = unknownGruopId;
            String groupNamenName = unknownGroupNamenName;
            if (!CommonUtils.isNullOrEmpty(item.getInventoryItemGroupID())) {
                gourpId = item.getInventoryItemGroupID();
            }
            if (!CommonUtils.isNullOrEmpty(item.getInventoryItemGroupName())) {
                groupNamenName = item.getInventoryItemGroupName();
            }
            GroupShoppingItem groupShoppingItem;
            if (sectionGroupMap.containsKey(gourpId)) {
                groupShoppingItem = sectionGroupMap.get(gourpId);
            } else {
                groupShoppingItem = new GroupShoppingItem(groupNamenName, new ArrayList<>());
                groupShoppingItem.itemGroup = new InventoryItemGroup();
                groupShoppingItem.itemGroup.setInventoryItemGroupID(gourpId);
                groupShoppingItem.itemGroup.setInventoryItemGroupName(groupNamenName);
                sectionGroupMap.put(gourpId, groupShoppingItem);
                groupData.add(groupShoppingItem);
            }
            groupShoppingItem.getItems().add(item);
        }
        // Sections are ordered only by title; the bought state plays no part in section order.
        Collections.sort(groupData, (o1, o2) -> {
            return compareGroupsByTitle(collator, o1, o2);
        });
        groupAdapter.updateGroups(groupData);
    }

    /**
     * Bought state comes first (unbought before bought), and names are only compared between items
     * with the same state.
     */
    public static int compareByNameCollator(Collator collator, ShoppingListDetail o1, ShoppingListDetail o2) {
        int cdt = o1.getIsBuy().compareTo(o2.getIsBuy());
        if (cdt == 0) {
            return CommonUtils.compareStringsCollated(collator, o1.getInventoryItemName(), o2.getInventoryItemName());
        } else {
            return cdt;
        }

    }

    /**
     * Same ordering as compareByNameCollator, but names are compared ignoring case and without a
     * collator.
     */
    public static int compareByName(ShoppingListDetail o1, ShoppingListDetail o2) {
        int cdt = o1.getIsBuy().compareTo(o2.getIsBuy());
        if (cdt == 0) {
            return CommonUtils.compareNamesIgnoreCase(o1.getInventoryItemName(), o2.getInventoryItemName());
        } else {
            return cdt;
        }

    }

    public static int compareGroupsByTitle(Collator collator, GroupShoppingItem o1, GroupShoppingItem o2) {
        return CommonUtils.compareStringsCollated(collator, o1.getTitle(), o2.getTitle());
    }

    /**
     * Order is unbought before bought, then must-buy items before the rest (o2 is compared with o1
     * so that true comes first), then name ignoring case. For example, unbought "Eggs" (must-buy)
     * comes before unbought "Apples" (not must-buy), even though "Apples" is earlier by name.
     */
    public static int compareByPriority(ShoppingListDetail o1, ShoppingListDetail o2) {
        int cdt = o1.getIsBuy().compareTo(o2.getIsBuy());
        if (cdt == 0) {
            int c = o2.getIsMustBuy().compareTo(o1.getIsMustBuy());
            if (c == 0) {
                return CommonUtils.compareNamesIgnoreCase(o1.getInventoryItemName(), o2.getInventoryItemName());
            } else {
                return c;
            }
        } else {
            return cdt;
        }

    }

    public final void sortByName() {
        try {
            Collections.sort(details, (o1, o2) -> {
                return compareByName(o1, o2);
            });
            sortByGroupBuy();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doSortWithName");
        }
    }

    public final void sortByPriority() {
        try {
            Collections.sort(details, (o1, o2) -> {
                return compareByPriority(o1, o2);
            });
            sortByGroupBuy();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doSortWithPriority");
        }
    }

    public final void openEditScreen() {
        try {
            Intent intent = new Intent(this, EditShoppingItemActivity.class);
            intent.putExtra(EditShoppingItemActivity.KEY_SHOPPING_LIST_ID, shoppingListId);
            // Request code 200 is the one onActivityResult checks for to decide on a reload.
            startActivityForResult(intent, 200);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity doSwitchScreenEditListShopping");
        }
    }

    /**
     * The varargs flag is ignored; every call asks the presenter to load the list for
     * shoppingListId.
     */
    @Override
    public void refresh(boolean... isRefresh) {
        presenter.showMessage(shoppingListId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent myIntent) {
        super.onActivityResult(requestCode, resultCode, myIntent);
        try {
            // Only an OK result from the edit screen that also carries Key_Reload_Data = true
            // leads to a reload; a missing intent or missing extras leave the screen as it is.
            if (resultCode == Activity.RESULT_OK && requestCode == 200) {
                if (myIntent != null)
                    if (myIntent.getExtras() != null) {
                        boolean isUpdate = myIntent.getExtras().getBoolean("Key_Reload_Data", false);
                        if (isUpdate) {
                            refresh();
                        }
                    }
            }

        } catch (Exception e1) {
            CommonUtils.logException(e1, "ShoppingItemActivity onActivityResult");
        }
    }

    /**
     * The reload is posted 500 ms later on a Handler bound to the thread running onReceive, not
     * run right away.
     */
    public BroadcastReceiver shoppingChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                new Handler().postDelayed(
                        () -> reloadAfterDelay(), 500);
                hasNoSavedDetails();
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListItem LocalBroadcast_ShoppingListDetailChanged");
            }
        }

        private void reloadAfterDelay() {
            refresh();
        }
    };

    /**
     * Unlike onDataLoaded, this restyles the buttons from the actual bought state and switches the
     * RecyclerView to the grouped adapter.
     */
    @Override
    public void onDataRefreshed(List<ShoppingListDetail> data) {
        this.details = data;
        // With at least one bought item, both buttons get their active backgrounds and the
        // transaction button is clickable. Otherwise both get the same inactive background and the
        // transaction button stops taking clicks. The rebuild button stays clickable in both
        // cases, and showRebuildListDialog does its own check.
        if (hasBoughtItem()) {
            createTransactionButton.setBackgroundResource(2131231566);
            rebuildButton.setBackgroundResource(2131231812);
            createTransactionButton.setClickable(true);
        } else {
            rebuildButton.setBackgroundResource(2131231711);
            createTransactionButton.setBackgroundResource(2131231711);
            createTransactionButton.setClickable(false);
        }
        calculateTotals(data);
        applySortType();
        shoppingItemsView.setAdapter(groupAdapter);
    }

    /**
     * Returns false for a null or empty list; otherwise it stops at the first bought item.
     */
    public final boolean hasBoughtItem() {
        if (details != null && !details.isEmpty()) {
            for (ShoppingListDetail item : details) {
                if (item.getIsBuy()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always shows the buttons as inactive, whatever the loaded items' bought state is.
     */
    @Override
    public void onDataLoaded(List<ShoppingListDetail> data) {
        this.details = data;
        rebuildButton.setBackgroundResource(2131231711);
        createTransactionButton.setBackgroundResource(2131231711);
        createTransactionButton.setClickable(false);
        calculateTotals(data);
        applySortType();
    }

    /**
     * Each line adds quantity × price; for example, 2 × 15.5 adds 31 to totalAmount, and also to
     * boughtAmount when the item is bought. Only the overall total is written to the label.
     */
    public final void calculateTotals(List<ShoppingListDetail> items) {
        try {
            totalAmount = 0;
            boughtAmount = 0;
            for (ShoppingListDetail item : items) {
                totalAmount += item.getQuantity() * item.getInventoryItemPrice();
                if (item.isBuy()) {
                    boughtAmount += item.getQuantity() * item.getInventoryItemPrice();
                }
            }
            totalAmountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(ShoppingItemActivity.this, totalAmount, UserSettings.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity doCalCulateMoney");
        }
    }

    /**
     * Records the new bought state for onUpdateStateSuccess, passes the item to the presenter, and
     * then updates the screen from details.
     */
    @Override
    public void onDetailStateChanged(ShoppingListDetail detail) {
        try {
            this.isCurrentItemBought = detail.getIsBuy();
            presenter.showDetail(detail);
            // In group sort the sections are not rebuilt, so a toggled item stays in its group
            // section; the other modes re-sort so that it moves between the not-bought and bought
            // sections.
            if (UserSettings.getShoppingListSortType() != CommonEnum.ShoppingListSortType.Group.getValue()) {
                applySortType();
            }
            if (hasBoughtItem()) {
                createTransactionButton.setBackgroundResource(2131231566);
                rebuildButton.setBackgroundResource(2131231812);
                createTransactionButton.setClickable(true);
            } else {
                rebuildButton.setBackgroundResource(2131231711);
                createTransactionButton.setBackgroundResource(2131231711);
                createTransactionButton.setClickable(false);
            }
            calculateTotals(details);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity  doSwitchStateItem");
        }
    }

    /**
     * True only when details has items and the presenter's lookup for shoppingListId returns 0 or
     * less; an empty list or an exception gives false.
     */
    public final boolean hasNoSavedDetails() {
        boolean rs = false;
        try {
            if (details != null && details.size() > 0) {
                int foundIndex = presenter.findPositionByName(shoppingListId);
                if (foundIndex <= 0) {
                    rs = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListItem setCurentShoppingListDetail");
        }
        return rs;
    }

    @Override
    public void onUpdateStateSuccess() {
        try {
            // A sync is started only when the changed item was marked bought; unmarking it does
            // not sync.
            if (isCurrentItemBought) {
                SynchronizeDataController synchronizeDataController = SynchronizeDataController.getInstance(ShoppingItemActivity.this);
                synchronizeDataController.executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
            }
            // The transaction prompt opens automatically here, depending on hasNoSavedDetails.
            if (hasNoSavedDetails()) {
                showCreateTransactionDialog();
            }
            EventBus.getDefault().post(new ItemStateEvent(true));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingItemActivity updateStateItemSuccess");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonEdit:
                openEditScreen();
                break;
            case R.id.btnBack:
                // The state event is posted before leaving, so listeners hear about it even when
                // nothing changed.
                EventBus.getDefault().post(new ItemStateEvent(true));
                onBack();
                break;
            case R.id.buttonSort:
                showSortDialog();
                break;
            case R.id.btnRebuild:
                showRebuildListDialog();
                break;
            case R.id.btnMakeTransaction:
                showCreateTransactionDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the saved sort type every time, so the chosen mode holds across screens. An unmatched
     * value falls to default and leaves the order and the sections as they were.
     */
    public final void applySortType() {
        int sortType = UserSettings.getShoppingListSortType();
        switch (CommonEnum.ShoppingListSortType.getShoppingListSortType(sortType)) {
            case Priority:
                sortByPriority();
                break;
            case Name:
                sortByName();
                break;
            case Group:
                sortByGroup();
                break;
            case SortOrder:
                sortBySortOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Choosing the mode that is already saved does nothing, so the list is not re-sorted.
     */
    @Override
    public void onSortSelected(int sortType) {
        try {
            if (UserSettings.getShoppingListSortType() != sortType) {
                UserSettings.setShoppingListSortType(sortType);
                applySortType();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity doSelectSortItemShopping");
        }
    }

    /**
     * Builds exactly two sections, not-bought first and bought second, each with its own quantity
     * × price total shown. Each gets a new random group id on every call. An exception during the
     * split is logged, and the adapter then keeps its previous sections.
     */
    public final void sortByGroupBuy() {
        try {
            List<GroupShoppingItem> groupData = new ArrayList<>();
            GroupShoppingItem dueToBuy = new GroupShoppingItem(getString(2131888838), new ArrayList<>());
            dueToBuy.itemGroup = new InventoryItemGroup();
            dueToBuy.itemGroup.setInventoryItemGroupID(UUID.randomUUID().toString());
            dueToBuy.itemGroup.setInventoryItemGroupName(getString(2131888838));

            GroupShoppingItem bought = new GroupShoppingItem(getString(2131888835), new ArrayList<>());

            bought.itemGroup = new InventoryItemGroup();
            bought.itemGroup.setInventoryItemGroupID(UUID.randomUUID().toString());
            bought.itemGroup.setInventoryItemGroupName(getString(2131888835));

            double s1 = 0, s2 = 0;
            for (ShoppingListDetail item : details) {
                if (!item.getIsBuy()) {
                    dueToBuy.getItems().add(item);
                    s1 += item.getInventoryItemPrice() * item.getQuantity();
                } else {
                    s2 += item.getInventoryItemPrice() * item.getQuantity();
                    bought.getItems().add(item);
                }
            }
            dueToBuy.itemGroup.setTotalAmount(s1);
            dueToBuy.itemGroup.setShowAmount(true);
            bought.itemGroup.setTotalAmount(s2);
            bought.itemGroup.setShowAmount(true);

            groupData.add(dueToBuy);
            groupData.add(bought);
            groupAdapter.updateGroups(groupData);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity sortByGroupBuy");
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Undoes the receiver registration from initData and the EventBus registration from
            // onCreate before the base class tears down.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(shoppingChangedReceiver);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListItem onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * A group change raised by the group-selection screen reloads this list so that sections and
     * names stay current.
     */
    @Subscribe
    public void onEvent(ShoppingListSelectGroupActivity.GroupChangedEvent event) {
        try {
            refresh();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    /**
     * Builds an expense dated today whose amount is boughtAmount and whose description is the
     * title followed by each bought item. That transaction is then opened in the add-transaction
     * screen. The object is returned even if an exception stops it partway.
     */
    public final FinanceTransaction buildTransaction() {
        FinanceTransaction transaction = new FinanceTransaction();
        transaction.setTransactionType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
        try {
            StringBuilder description = new StringBuilder(titleView.getText().toString());
            if ((this.details != null) && (!this.details.isEmpty())) {
                description.append(": ");
                for (ShoppingListDetail i : this.details) {
                    if (i.getIsBuy()) {
                        double am = i.getQuantity() * i.getInventoryItemPrice();
                        // Items with a positive line amount show it in parentheses, for example
                        // "Milk (…)" for 2 × 15000. The currency formatter is given a null
                        // currency code here, while the total label uses the user's currency.
                        // Items that come to zero show the name alone.
                        if (am > 0) {
                            String de = String.format("%s (%s)", i.getInventoryItemName(), CommonUtils.convertDoubleToCurrencyWithSymbol(this, am, null));
                            description.append(de);
                        } else {
                            description.append(i.getInventoryItemName());
                        }
                        description.append(", ");
                    }
                }
            }

            StringBuilder sb = new StringBuilder(description.toString());
            String subbedString = sb.toString().trim();
            // Cuts the last two characters of the built text, which removes the ", " after the
            // last bought item: "Market: Milk, Eggs, " becomes "Market: Milk, Eggs".
            subbedString = subbedString.substring(0, description.length() - 2);
            sb = new StringBuilder(subbedString);
            transaction.setAmount(boughtAmount);
            transaction.setTransactionDate(CommonUtils.getCurrentDate());
            transaction.setDescription(sb.toString());
            startActivity(new TransactionAddActivity().createIntent(this, transaction, CommonEnum.AddEditMode.Add));
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingItemActivity doCreatValueTransaction");
        }
        return transaction;
    }

    /**
     * Runs the same full sync that onUpdateStateSuccess starts after an item is marked bought.
     */
    public final void refreshTransactions() {
        SynchronizeDataController synchronizeDataController = SynchronizeDataController.getInstance(ShoppingItemActivity.this);
        synchronizeDataController.executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), false);
    }

    @Override
    public void onDataChanged() {
        // Reloads the list, then redraws itemAdapter when it exists, then runs the same sync as
        // refreshTransactions.
        refresh();
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        refreshTransactions();
    }

    /**
     * Posted with true when leaving by the back button and after each successful state update.
     */
    public static class ItemStateEvent {
        public boolean enabled;

        public ItemStateEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
