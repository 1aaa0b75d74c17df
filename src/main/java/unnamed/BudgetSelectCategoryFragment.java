/*
 * Shows an expandable list of income or expense categories, grouped with their child categories,
 * and lets the user tick groups, children or everything, then hands the picks to a
 * SelectionListener. Arguments carry a view-only flag and a comma-separated string of preselected
 * IDs, where a missing or empty string means everything starts ticked. loadData asks the presenter
 * for one list, and the callback stores it in categories and binds it on the UI thread. Selection
 * state lives in each IncomeExpenseCategory's isSelected flag, and search results reuse those same
 * objects, so ticks made while filtering carry over to the full list. A local broadcast reloads
 * the data.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

public class BudgetSelectCategoryFragment extends BaseExpandableFragment<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>, BudgetSelectCategoryPresenter> implements IBudgetSelectCategoryView {

    /**
     * Read from the arguments in initViews; when true, group and child taps return at once, and
     * search, the select-all row and the toolbar's right button are hidden.
     */
    public boolean isViewOnly;
    /**
     * Warning text shown by selectCategoryDone when nothing is picked; if null or empty, the
     * budget_select_empty_category string is used instead.
     */
    public String emptyMessage;
    public static String ARG_IS_VIEW_ONLY = "KEY_IS_VIEWONLY";
    public static String ARG_CATEGORY_SELECTED_ID = "KEY_CATEGORY_SELECTEDID";

    public LinearLayout selectAllLayout;
    public AppCompatCheckBox checkBoxSelectAll;
    public CustomSearchControlV2 searchControl;
    public CustomTextView selectedCountText, doneText;
    public IncomeExpenseCategoryAdapter adapter;
    /**
     * IDs parsed from the argument string and passed to the presenter on load; stays null when the
     * argument is null or empty, which is the all-selected case.
     */
    public List<String> selectedIds;
    /**
     * isExpenseType chooses both the load path and the toolbar title; when it is false, the income
     * path runs and gets isIncomeType.
     */
    public boolean isExpenseType, isIncomeType;
    /**
     * Mirrors the select-all checkbox; checkIfSelectAll recomputes it from the group flags only,
     * so children do not count.
     */
    public boolean isAllSelected;
    /**
     * True while a non-empty query filters the list; it tells the tap handlers that the group they
     * receive may be a filtered copy.
     */
    public boolean isSearching;
    /**
     * The full, unfiltered list from the last load; search filters from it, and select-all and the
     * selected count are worked out over it.
     */
    public List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categories;
    public SelectionListener selectionListener;

    /**
     * The checkbox is made unclickable in initViews, so taps on the whole row land here; the
     * listener flips the box and sets every group and child in categories to match.
     */
    public View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (!isViewOnly) {
                    isAllSelected = !checkBoxSelectAll.isChecked();
                    checkBoxSelectAll.setChecked(isAllSelected);
                    checkAll(isAllSelected);
                    adapter.setSelectable(isAllSelected);
                    adapter.notifyDataSetChanged();
                }
                // The count shown is the number of groups the adapter currently holds, for example
                // 5 groups shows 5; children are not counted.
                if (isAllSelected) {
                    selectedCountText.setText(String.format(getString(R.string.selected_format), adapter.getGroups().size()));
                } else {
                    selectedCountText.setText(String.format(getString(R.string.selected_format), 0));
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetSelectCategory click_All");
            }
        }
    };

    /**
     * An empty query rebinds the full categories list directly, without passing through the
     * filter, while any other text goes to onSearchTextChanged.
     */
    public CustomSearchControlV2.ISearchClient iSearchClient = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onEmptySearch(CustomEdittext customEdittext) {
            try {
                notifyOnUiThread(categories);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetSelectCategory iSearchClient");
            }
        }

        @Override
        public void onSearch(String text) {
            onSearchTextChanged(text);
        }

        @Override
        public void onSearchTextChanging() {

        }
    };

    /**
     * Shared by the done text and the toolbar's right button, so both finish the selection the
     * same way.
     */
    public View.OnClickListener doneClickListener = view -> onDoneClicked(view);

    /**
     * Registered in initViews and unregistered in onDestroy; any broadcast with the matching
     * action reloads the list.
     */
    public BroadcastReceiver categoryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reloadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetSelectCategory LocalBroadcast_CategoryChanged");
            }
        }
    };

    /**
     * Called by selectCategoryDone only when something is picked; when select-all is on, both
     * lists arrive empty rather than filled with every category.
     */
    public interface SelectionListener {
        void onSelected(ArrayList<IncomeExpenseCategory> list, ArrayList<IncomeExpenseCategory> parents);
    }

    /**
     * selectedIds is a comma-separated ID string, and passing null or an empty string opens the
     * screen with every category ticked.
     */
    public static BudgetSelectCategoryFragment newInstance(String selectedIds, boolean isViewOnly) {

        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_VIEW_ONLY, isViewOnly);
        args.putString(ARG_CATEGORY_SELECTED_ID, selectedIds);
        BudgetSelectCategoryFragment fragment = new BudgetSelectCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BudgetSelectCategoryPresenter createPresenter() {
        return new BudgetSelectCategoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_budget_select_category;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.chooseCategory;
    }

    /**
     * The list becomes the source for search and selection; if select-all is on, it is applied
     * again to the newly loaded objects so that a reload keeps everything ticked before binding.
     */
    private void onIncomeCategoriesLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categoryList) {
        try {
            categories = categoryList;
            if (isAllSelected) {
                checkAll(true);
            }
            notifyOnUiThread(categories);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment onExpenseCategotyLoaded");
        }
    }

    /**
     * Same steps as the income callback, used on the expense load path.
     */
    private void onExpenseCategoriesLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categoryList) {
        try {
            categories = categoryList;
            if (isAllSelected) {
                checkAll(true);
            }
            notifyOnUiThread(categories);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment onExpenseCategotyLoaded");
        }
    }

    /**
     * Keeps the adapter in a field so the selection handlers can redraw it after changing flags.
     */
    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>> createAdapter() {
        adapter = new IncomeExpenseCategoryAdapter(getContext());
        return adapter;
    }

    /**
     * Must be set before loadData, because the flag is only read there.
     */
    public void setIncomeType(boolean isIncomeType) {
        this.isIncomeType = isIncomeType;
    }

    /**
     * Must be set before setupToolbar and loadData, since both read it.
     */
    public void setExpenseType(boolean expenseType) {
        this.isExpenseType = expenseType;
    }

    @Override
    public void initViews(View root) {
        try {
            // Runs first because the argument handling below writes to checkBoxSelectAll and
            // selectedCountText, which initView looks up.
            initView(root);
            if (getArguments() != null) {
                isViewOnly = getArguments().getBoolean(ARG_IS_VIEW_ONLY);
                String selectedIdString = getArguments().getString(ARG_CATEGORY_SELECTED_ID);
                // With no IDs, everything starts selected; the count is filled in later by
                // onSearchResultLoaded once the data binds.
                if (CommonUtils.isNullOrEmpty(selectedIdString)) {
                    checkBoxSelectAll.setChecked(true);
                    isAllSelected = true;
                } else {
                    selectedIds = new ArrayList<>();
                    // Splits on commas and trims the spaces around them, so "a, b ,c" becomes [a,
                    // b, c] and the count shows 3; Arrays.asList returns a fixed-size list.
                    selectedIds = Arrays.asList(selectedIdString.split("\\s*,\\s*"));
                    selectedCountText.setText(String.format(getString(R.string.selected_format), selectedIds.size()));
                }
            }
            checkBoxSelectAll.setClickable(false);
            selectAllLayout.setOnClickListener(selectAllClickListener);
            if (isViewOnly) {
                toolbar.setRightButtonVisible(false);
                searchControl.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
            } else {
                toolbar.setRightButtonVisible(true);
                searchControl.setVisibility(View.VISIBLE);
                selectAllLayout.setVisibility(View.VISIBLE);
            }
            adapter.setClickDisabled(isViewOnly);
            adapter.setSelectable(isAllSelected);
            searchControl.setiSearchClient(iSearchClient);
            // Uses the application context so that onDestroy unregisters from the same
            // LocalBroadcastManager instance.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(categoryChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment fragmentGettingStarted");
        }
    }

    /**
     * Looks up the views and tints the select-all box: it uses the theme's graniteColor (index 1
     * of attrs, falling back to clr_808080) when checked and textColor otherwise.
     */
    public final void initView(View root) {
        try {
            selectAllLayout = root.findViewById(R.id.select_all_layout);
            checkBoxSelectAll = root.findViewById(R.id.cb_select_all);
            searchControl = root.findViewById(R.id.search_control);
            selectedCountText = root.findViewById(R.id.count_text);
            doneText = root.findViewById(R.id.done_text);
            searchControl.setHintText(getString(R.string.do_searching));
            int[] attrs = new int[]{R.attr.colorPrimary, R.attr.graniteColor};
            TypedArray ta = getActivity().obtainStyledAttributes(attrs);
            int color1 = getResources().getColor(R.color.textColor);
            int color2 = ta.getColor(1, getResources().getColor(R.color.clr_808080));
            // The TypedArray is recycled only after its colour has been read, because values
            // cannot be read once it is recycled.
            ta.recycle();
            int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
            int[] colors = new int[]{color2, color1};
            CompoundButtonCompat.setButtonTintList(checkBoxSelectAll, new ColorStateList(states, colors));
            doneText.setOnClickListener(doneClickListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment initView");
        }
    }

    /**
     * This form does nothing; taps on children are handled by the overload that also receives the
     * group.
     */
    @Override
    public void onChildSelected(MISAGeneralExpandableChild<IncomeExpenseCategory> child, int childIndex) {

    }

    @Override
    public void setupToolbar(CustomToolbarV2 mCustomToolbar) {
        try {
            super.setupToolbar(mCustomToolbar);
            // The right button runs the same done handler as the done text.
            mCustomToolbar.setOnclickRightButton(doneClickListener);
            if (isExpenseType) {
                mCustomToolbar.setTitle(getString(R.string.budget_select_expense_category));
            } else {
                mCustomToolbar.setTitle(getString(R.string.budget_select_income_category));
            }
            mCustomToolbar.setImageDrawableVisible(false);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment initialCustomToolbar");
        }
    }

    /**
     * Posts the binding to the UI thread so it can be called from any thread; if the fragment has
     * no activity, getActivity() returns null and the exception is logged.
     */
    public final void notifyOnUiThread(final List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups) {
        try {
            getActivity().runOnUiThread(() -> onSearchResultLoaded(groups));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment notifyOnUIThread");
        }
    }

    private void onSearchResultLoaded(List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categoryList) {
        try {
            // With select-all on, the count is the number of groups in the list being bound, so a
            // filtered result of 2 groups shows 2.
            if (isAllSelected) {
                selectedCountText.setText(String.format(getString(R.string.selected_format), categoryList.size()));
            }
            bindData(categoryList);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategoryFragment onSearchCategory_run");
        }
    }

    @Override
    public void onChildSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, MISAGeneralExpandableChild<IncomeExpenseCategory> child, int childIndex) {
        try {
            if (isViewOnly) {
                return;
            }
            // While searching, the group passed in may be a copy holding only the matching
            // children, so the original group is found in categories by ID, ignoring case; this
            // way the all-children test sees every child.
            if (isSearching) {
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> gr : categories) {
                    if (group.getData().getIncomeExpenseCategoryID().equalsIgnoreCase(gr.getData().getIncomeExpenseCategoryID())) {
                        checkCategoryWhenSelected(gr, child.getData());
                        break;
                    }
                }
            } else {
                checkCategoryWhenSelected(group, child.getData());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory onChildClick");
        }
    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int groupPosition) {
        try {
            if (isViewOnly) {
                return;
            }
            // The copy shares its category object with the original, but handing children on needs
            // the original's full child list, so the original group is looked up by ID.
            if (isSearching) {
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> gr : categories) {
                    if (group.getData().getIncomeExpenseCategoryID().equalsIgnoreCase(gr.getData().getIncomeExpenseCategoryID())) {
                        checkParentWhenSelected(gr);
                        break;
                    }
                }
            } else {
                checkParentWhenSelected(group);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory onGroupSelected");
        }
    }

    /**
     * Sets the flag on every group and child in categories without touching the checkbox or the
     * count; it does nothing before data has loaded, which is why the load callbacks call it
     * again.
     */
    public final void checkAll(boolean check) {
        try {
            if (categories == null || categories.isEmpty()) {
                return;
            }
            for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categories) {
                group.getData().setIsSelected(check);
                if (group.getItems() != null && !group.getItems().isEmpty()) {
                    for (ExpandableBaseChild item : group.getItems()) {
                        MISAGeneralExpandableChild<IncomeExpenseCategory> child = (MISAGeneralExpandableChild<IncomeExpenseCategory>) item;
                        child.getData().setIsSelected(check);
                    }
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory check_All");
        }
    }

    /**
     * Flips the flag and returns the new state.
     */
    public final boolean toggleCategory(IncomeExpenseCategory category) {
        boolean isSelect = category.isIsSelected();
        if (isSelect) {
            category.setIsSelected(false);
            return false;
        }
        category.setIsSelected(true);
        return true;
    }

    public final void checkParentWhenSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group) {
        try {
            IncomeExpenseCategory category;
            boolean isSelected;
            category = group.getData();
            isSelected = toggleCategory(category);
            // Only a top-level group, one with a null parent ID, hands its new state to all its
            // children and recomputes select-all; any other group changes only itself. For
            // example, ticking an unticked group with 3 children ticks all 3, and if every other
            // group is already ticked, the select-all box becomes checked.
            if (category.getIncomeExpenseCategoryParentID() == null) {
                if (group.getItems() != null && !group.getItems().isEmpty()) {
                    for (ExpandableBaseChild item : group.getItems()) {
                        MISAGeneralExpandableChild<IncomeExpenseCategory> child = (MISAGeneralExpandableChild<IncomeExpenseCategory>) item;
                        IncomeExpenseCategory child_ex = child.getData();
                        child_ex.setIsSelected(isSelected);
                    }
                }
                checkIfSelectAll();
            }
            adapter.setSelectable(isAllSelected);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory checkCategoryParentWhenSelected");
        }
    }

    /**
     * Order matters: the child is toggled first, then the group's flag is derived from its
     * children, and then select-all is derived from the groups. For example, with children A and B
     * where A is ticked, ticking B ticks the group too.
     */
    public final void checkCategoryWhenSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, IncomeExpenseCategory category) {
        try {
            toggleCategory(category);
            checkSelectedAllChildOfParent(group, category);
            checkIfSelectAll();
            adapter.setSelectable(isAllSelected);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory checkCategoryWhenSelected");
        }
    }

    /**
     * Counts only groups. For example, with 4 groups of which 3 are ticked, the box is unchecked
     * and the count shows 3.
     */
    public final void checkIfSelectAll() {
        try {
            isAllSelected = true;
            int selectItemsCount = 0;
            for (MISAGeneralExpandableGroup<IncomeExpenseCategory> gr : categories) {
                IncomeExpenseCategory c = gr.getData();
                if (!c.isIsSelected()) {
                    isAllSelected = false;
                } else {
                    selectItemsCount += 1;
                }
            }
            checkBoxSelectAll.setChecked(isAllSelected);
            selectedCountText.setText(String.format(getString(R.string.selected_format), selectItemsCount));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory checkIfSelecAll");
        }
    }

    /**
     * Sets the group's flag to true only when every child is ticked, so a group with no children
     * ends up ticked; the category argument is not read.
     */
    public final void checkSelectedAllChildOfParent(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, IncomeExpenseCategory category) {
        try {
            boolean isSelectItemsCount = true;
            for (ExpandableBaseChild item : group.getItems()) {
                MISAGeneralExpandableChild<IncomeExpenseCategory> child = (MISAGeneralExpandableChild<IncomeExpenseCategory>) item;
                IncomeExpenseCategory child_ex = child.getData();
                if (!child_ex.isIsSelected()) {
                    isSelectItemsCount = false;
                    break;
                }
            }
            if (isSelectItemsCount) {
                group.getData().setIsSelected(true);
            } else {
                group.getData().setIsSelected(false);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory checkSelecedAllChildOfParent");
        }
    }

    public void onSearchTextChanged(String text) {
        try {
            if (categories == null || categories.isEmpty()) {
                return;
            }
            List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> filteredGroups;
            // A group whose own name matches is kept whole with all its children; otherwise its
            // matching children are gathered.
            if (!CommonUtils.isNullOrEmpty(text)) {
                isSearching = true;
                filteredGroups = new ArrayList<>();
                // Both the query and the names have their Vietnamese diacritics removed and are
                // lowercased, so an unaccented query matches accented names whatever the letter
                // case. The match is a substring match.
                String searchText = CommonUtils.removeVietnameseSign(text).toLowerCase();
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categories) {
                    IncomeExpenseCategory category = group.getData();
                    String categoryName = CommonUtils.removeVietnameseSign(category.getIncomeExpenseCategoryName()).toLowerCase();
                    // For example, the query "fu" against a group "Food" with children "Rent" and
                    // "Fuel" does not match the group name, so the result holds a group "Food"
                    // containing only "Fuel".
                    if (categoryName.contains(searchText)) {
                        filteredGroups.add(group);
                    } else if (group.getItems() != null && !group.getItems().isEmpty()) {
                        List<ExpandableBaseChild> filteredItems = new ArrayList<>();
                        for (ExpandableBaseChild childItem : group.getItems()) {
                            MISAGeneralExpandableChild<IncomeExpenseCategory> expandableChild = (MISAGeneralExpandableChild<IncomeExpenseCategory>) childItem;
                            IncomeExpenseCategory childCategory = expandableChild.getData();
                            String childCategoryName = CommonUtils.removeVietnameseSign(childCategory.getIncomeExpenseCategoryName()).toLowerCase();
                            if (childCategoryName.contains(searchText)) {
                                filteredItems.add(expandableChild);
                            }
                        }
                        if (!filteredItems.isEmpty()) {
                            // A new group is built instead of trimming the original, because the
                            // full list still needs every child; sharing the data object keeps
                            // ticks in step between the two.
                            MISAGeneralExpandableGroup<IncomeExpenseCategory> gr = new MISAGeneralExpandableGroup<>(group.getTitle());
                            gr.setData(group.getData());
                            gr.getItems().addAll(filteredItems);
                            filteredGroups.add(gr);
                        }
                    }
                }
            } else {
                // An empty query shows the full list again and ends search mode.
                filteredGroups = categories;
                isSearching = false;
            }
            notifyOnUiThread(filteredGroups);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ExpenseCategoryFragment onSearchClient");
        }
    }

    private void onDoneClicked(View view) {
        try {
            // Hides the keyboard before the result is handled and the screen may close.
            CommonUtils.hideKeyboard(getActivity());
            selectCategoryDone();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory click_Done");
        }
    }

    public final void selectCategoryDone() {
        try {
            ArrayList<IncomeExpenseCategory> categoryList = new ArrayList<>();
            // selected groups plus selected children whose group is not selected
            ArrayList<IncomeExpenseCategory> parentList = new ArrayList<>();
            boolean isSelected = false;
            // With select-all on, nothing is collected, and the listener receives two empty lists.
            if (isAllSelected) {
                isSelected = true;
            } else {
                if (categories == null || categories.isEmpty()) {
                    isSelected = false;
                } else {
                    for (MISAGeneralExpandableGroup<IncomeExpenseCategory> gr : categories) {
                        IncomeExpenseCategory category = gr.getData();
                        if (category.isIsSelected()) {
                            categoryList.add(category);
                            parentList.add(category);
                            isSelected = true;
                        }
                        if (gr.getItems() != null && !gr.getItems().isEmpty()) {
                            for (ExpandableBaseChild item : gr.getItems()) {
                                IncomeExpenseCategory child = ((MISAGeneralExpandableChild<IncomeExpenseCategory>) item).getData();
                                if (child.isIsSelected()) {
                                    categoryList.add(child);
                                    // A child whose group is ticked is left out of parentList,
                                    // because its group is already there.
                                    if (!category.isIsSelected()) {
                                        parentList.add(child);
                                    }
                                    isSelected = true;
                                }
                            }
                        }
                    }
                }
            }
            // When something was picked, the listener runs and the screen closes through
            // onBackPressed; otherwise a warning dialog is shown and the screen stays open.
            if (isSelected) {
                if (selectionListener != null) {
                    selectionListener.onSelected(categoryList, parentList);
                }
                getActivity().onBackPressed();
            } else {
                String msg = CommonUtils.isNullOrEmpty(emptyMessage) ? getResources().getString(R.string.budget_select_empty_category) : emptyMessage;
                CommonUtils.showWarningDialog(getActivity(), msg);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory selectCategoryDone");
        }
    }

    @Override
    public void loadData() {
        try {
            // Does nothing without an attached activity; if starting the load throws, the loading
            // indicator is hidden again.
            if (getActivity() != null) {
                showLoading();
                if (isExpenseType) {
                    presenter.loadExpenseCategories(isExpenseType, categoryList -> onExpenseCategoriesLoaded(categoryList), selectedIds);
                } else {
                    presenter.loadIncomeCategories(isIncomeType, categoryList -> onIncomeCategoriesLoaded(categoryList), selectedIds);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "BudgetSelectCategory loadData");
            hideLoading();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same application-context manager used in initViews, before the base
        // class tears down.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(categoryChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }
}
