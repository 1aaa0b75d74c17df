/*
 * Shows a searchable two-level list of income or expense categories and returns the one category
 * the user taps. newInstance packs the category lists and tab into the arguments. initViews
 * unpacks them, turning the selected categories into ID strings, wires the search control, and
 * registers a local broadcast receiver that reloads the data. loadData asks the presenter for the
 * tab's categories; its callbacks store them in expandableGroups and bind them on the UI thread.
 * Search builds a filtered copy and leaves expandableGroups intact, so an empty search can show
 * the full list again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;

@SuppressWarnings("unchecked")
public class MoveItemCategoryPickerFragment extends BaseExpandableFragment<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>, BudgetSelectCategoryPresenter> implements IBudgetSelectCategoryView, MoveItemCategoryPickerAdapter.CategoryAdapterListener {
    /**
     * Argument keys. The value under CATEGORY_SELECTED_ID_KEY is the list of IncomeExpenseCategory
     * objects given to newInstance, not a list of IDs.
     */
    public static String CURRENT_TAB_KEY = "KEY_CURRENT_TAB";
    public static String CATEGORY_SELECTED_ID_KEY = "KEY_CATEGORY_SELECTEDID";
    public static String FROM_CATEGORY_SELECTED_ID_KEY = "KEY_FROM_CATEGORY_SELECTEDID";
    /**
     * Called without a null check when a group or child is tapped. If it is unset, the call
     * throws, the catch only logs it, and onBack is never reached.
     */
    public CategorySelectListener selectListener;
    public List<IncomeExpenseCategory> fromCategories;
    /**
     * Built in initViews from the category argument, holding each category's ID. It stays null
     * when that argument is absent, and is passed to both presenter loads.
     */
    public List<String> selectedIds;
    /**
     * Tab 0 means income and any other value means expense. It is read from the arguments in
     * initViews and used by loadData and setupToolbar.
     */
    public int currentTab;
    /**
     * The unfiltered list from the last load. search filters from it, and an empty search shows it
     * again.
     */
    public List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> expandableGroups;
    public MoveItemCategoryPickerAdapter adapter;
    /**
     * Reused on every tap: it is cleared, gets exactly one category, and is handed to the
     * listener. The listener therefore always receives this same list instance.
     */
    public List<IncomeExpenseCategory> selectedItems = new ArrayList<>();

    /**
     * Links the search control to this fragment. Emptied text redisplays the stored list, and
     * onSearch runs the filter below.
     */
    public CustomSearchControlV2.ISearchClient searchClient = new CustomSearchControlV2.ISearchClient() {

        @Override
        public void onEmptySearch(CustomEdittext editText) {
            try {
                notifyOnUiThread(expandableGroups);
            } catch (Exception e) {
                CommonUtils.logException(e, "BudgetSelectCategory iSearchClient");
            }
        }

        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onSearch(String query) {
            search(query);
        }
    };

    /**
     * With a non-empty query, a group whose own name matches is kept whole, as the same object
     * with all its children. Otherwise a new group holding only its matching children is added,
     * and a group with no match at all is dropped. Example: with groups "Food" (children
     * "Breakfast", "Lunch") and "Car" (child "Fuel"), the query "LUN" gives one new "Food" group
     * holding only "Lunch", and "Car" is dropped.
     */
    public void search(String query) {
        try {
            List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> src;
            List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> result;
            List<MISAGeneralExpandableChild<IncomeExpenseCategory>> items;
            // Before any load has arrived, nothing is shown or changed, even for an empty query.
            if (expandableGroups == null || expandableGroups.isEmpty()) {
                return;
            }
            src = expandableGroups;
            if (!CommonUtils.isNullOrEmpty(query)) {
                // filter group
                result = new ArrayList<MISAGeneralExpandableGroup<IncomeExpenseCategory>>();
                // Signs are stripped and both sides are lowercased, so the match ignores letter
                // case.
                query = CommonUtils.removeVietnameseSign(query).toLowerCase();
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : expandableGroups) {
                    if (CommonUtils.removeVietnameseSign(group.getData().getIncomeExpenseCategoryName()).toLowerCase().contains(query)) {
                        result.add(group);
                    } else if (group.getItems() != null) {
                        if (!group.getItems().isEmpty()) {
                            items = new ArrayList<MISAGeneralExpandableChild<IncomeExpenseCategory>>();
                            ExpandableBaseChild item;
                            for (ExpandableBaseChild child : group.getItems()) {
                                item = child;
                                if (CommonUtils.removeVietnameseSign(((MISAGeneralExpandableChild<IncomeExpenseCategory>) item).getData().getIncomeExpenseCategoryName()).toLowerCase().contains(query)) {
                                    items.add((MISAGeneralExpandableChild<IncomeExpenseCategory>) item);
                                }
                            }
                            // add group found
                            if (!items.isEmpty()) {
                                // A fresh group is built so the stored group keeps all its
                                // children for a later empty search.
                                MISAGeneralExpandableGroup<IncomeExpenseCategory> groupAdd = new MISAGeneralExpandableGroup<IncomeExpenseCategory>(group.getTitle());
                                groupAdd.setData(group.getData());
                                groupAdd.getItems().addAll(items);
                                result.add(groupAdd);
                            }
                        }
                    }
                }
            } else {
                // A null or empty query shows the stored list object itself.
                result = src;
            }
            notifyOnUiThread(result);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment onSearchClient");
        }
    }

    public void setSelectListener(CategorySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Despite its name, selectedIds holds categories. Both lists are cast to Serializable, so a
     * list type that is not Serializable fails here with a ClassCastException.
     */
    public static MoveItemCategoryPickerFragment newInstance(List<IncomeExpenseCategory> fromCategories, List<IncomeExpenseCategory> selectedIds, int currentTab) {
        MoveItemCategoryPickerFragment categoryFragment = new MoveItemCategoryPickerFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_SELECTED_ID_KEY, (Serializable) selectedIds);
        args.putSerializable(FROM_CATEGORY_SELECTED_ID_KEY, (Serializable) fromCategories);
        args.putInt(CURRENT_TAB_KEY, currentTab);
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.baseexpandablegeneralchild_searchclient_fragment_white_layout;
    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>> createAdapter() {
        // The adapter is kept in a field because initViews passes fromCategories to it, and it
        // only does so when this field is already set.
        adapter = new MoveItemCategoryPickerAdapter(getContext(), this);
        return adapter;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BudgetSelectCategoryPresenter createPresenter() {
        return new BudgetSelectCategoryPresenter(this);
    }

    /**
     * Tab 0 loads the income categories; any other tab loads the expense ones and drops one group
     * by key. Nothing loads while the fragment has no activity.
     */
    @Override
    public void loadData() {
        try {
            if (getActivity() != null) {
                if (currentTab == 0) {
                    presenter.loadIncomeCategories(false, this::onCategoriesLoaded, selectedIds);
                } else {
                    presenter.loadExpenseCategories(false, this::onCategoriesLoadedWithoutDefault, selectedIds);
                }
            }
        } catch (Exception e) {
            // On failure the loading indicator is hidden here; the success path does not hide it
            // in this class.
            CommonUtils.logException(e, "BudgetSelectCategory loadData");
            hideLoading();
        }
    }

    /**
     * Income path: stores the loaded list as the unfiltered source and shows it unchanged.
     */
    private void onCategoriesLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categories) {
        try {
            expandableGroups = categories;
            notifyOnUiThread(expandableGroups);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemToSelectCategoryFragment onExpenseCategotyLoaded");
        }
    }

    /**
     * Expense path: removes from the received list, in place, the first group whose dictionary key
     * is 66, then stores and shows it. The break right after remove stops the for-each from
     * stepping on after a removal, which would throw ConcurrentModificationException.
     */
    private void onCategoriesLoadedWithoutDefault(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categories) {
        try {
            for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categories) {
                if (group.getData().getDictionaryKey() == 66L) {
                    categories.remove(group);
                    break;
                }
            }
            expandableGroups = categories;
            notifyOnUiThread(expandableGroups);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemToSelectCategoryFragment onExpenseCategotyLoaded");
        }
    }

    /**
     * Binding is posted with runOnUiThread, so callers on any thread can use it. When the fragment
     * has no activity, the list is silently not shown.
     */
    public final void notifyOnUiThread(final List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> lst) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showGroups(lst));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemToSelectCategoryFragment notifyOnUIThread");
        }
    }


    /**
     * Passes the list to the base class's bindData.
     */
    private void showGroups(List lst) {
        bindData(lst);
    }

    @Override
    public void initViews(View rootView) {
        // The arguments are read only here, so currentTab, selectedIds and fromCategories keep
        // their defaults until this runs.
        try {
            //show custom seacrhcontrol
            CustomSearchControlV2 customSearchControlV2 = rootView.findViewById(R.id.my_search_control);
            customSearchControlV2.setHintText(getString(R.string.search));
            if (getArguments() != null) {
                List<IncomeExpenseCategory> selectedIds = (List<IncomeExpenseCategory>) getArguments().getSerializable(CATEGORY_SELECTED_ID_KEY);
                this.fromCategories = (List<IncomeExpenseCategory>) getArguments().getSerializable(FROM_CATEGORY_SELECTED_ID_KEY);
                currentTab = getArguments().getInt(CURRENT_TAB_KEY);
                if (selectedIds != null) {
                    this.selectedIds = new ArrayList<>();
                    for (IncomeExpenseCategory item : selectedIds) {
                        this.selectedIds.add(item.getIncomeExpenseCategoryID());
                    }
                }
            }
            if (adapter != null) {
                adapter.setFromCategories(fromCategories);
            }
            toolbar.setRightButtonVisible(true);
            customSearchControlV2.setVisibility(View.VISIBLE);
            customSearchControlV2.setiSearchClient(this.searchClient);

            // Registered on the application context's LocalBroadcastManager, so any
            // "LocalBroadcast_CategoryDataChanged" broadcast triggers reloadData. onDestroy
            // removes the same receiver.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(categoryChangedReceiver,
                    new IntentFilter("LocalBroadcast_CategoryDataChanged"));

        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemToSelectCategoryFragment fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbarV2) {
        try {
            super.setupToolbar(customToolbarV2);
            // If this runs before initViews has read the arguments, currentTab is still 0 and the
            // income title shows.
            if (currentTab == 0) {
                customToolbarV2.setTitle(getString(R.string.budget_select_income_category));
            } else {
                customToolbarV2.setTitle(getString(R.string.budget_select_expense_category));
            }
            customToolbarV2.setRightButtonVisible(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemToSelectCategoryFragment initialCustomToolbar");
        }
    }

    /**
     * Left empty: selection in this picker is handled by onClickGroup and onClickChild.
     */
    @Override
    public void onChildSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> element, MISAGeneralExpandableChild<IncomeExpenseCategory> child, int position) {

    }

    @Override
    public void onChildSelected(MISAGeneralExpandableChild<IncomeExpenseCategory> element, int position) {

    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int position) {

    }

    /**
     * chọn group
     *
     * @param item group đc chọn
     */
    @Override
    public void onClickGroup(final IncomeExpenseCategory item) {
        try {
            selectedItems.clear();
            selectedItems.add(item);
            selectListener.onCategoriesSelected(selectedItems);
            // onBack runs only after the listener has received the selection. An exception from
            // the listener skips it, and the picker stays open.
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFromSelectCategoryFragment  onClickGroup");
        }
    }

    @Override
    public void onClickChild(final MISAGeneralExpandableChild<IncomeExpenseCategory> item) {
        try {
            selectedItems.clear();
            // The child's underlying category is sent, not the expandable wrapper.
            selectedItems.add(item.getData());
            selectListener.onCategoriesSelected(selectedItems);

            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFromSelectCategoryFragment  onClickChild");
        }
    }

    /**
     * Receives a list that holds exactly one category.
     */
    public interface CategorySelectListener {
        void onCategoriesSelected(List<IncomeExpenseCategory> selectedItems);
    }

    public BroadcastReceiver categoryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reloadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "BudgetSelectCategory LocalBroadcast_CategoryChanged");
            }
        }
    };

    /**
     * Unregisters the same receiver instance that initViews registered, so broadcasts stop
     * reloading this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(categoryChangedReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }
}
