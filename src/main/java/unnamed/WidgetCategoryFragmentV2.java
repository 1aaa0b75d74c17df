/*
 * Shows income or expense categories as an expandable list of groups and children with checkboxes.
 * The user can tick single items, whole groups or everything, and can narrow the list by search
 * text; on confirm the ticked categories go to a CategorySelectListener. Loading runs on a
 * background thread through the presenter, and the callback stores the full list and rebinds it on
 * the UI thread. Selection lives in each category's own isSelected flag, which the full list and
 * any search result share, so ticks survive filtering. Mode setters such as setAnalysisMode,
 * configureForAnalysisReport and setCategoryType must run before views and toolbar are set up,
 * because those read the modes at setup.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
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
import androidx.core.widget.CompoundButtonCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Implements the callbacks through onGroupSelected and the two onChildSelected overloads, of which
 * only the overload that also receives the group does any work.
 */
public class WidgetCategoryFragmentV2 extends
        BaseExpandableFragment<MISAGeneralExpandableGroup<IncomeExpenseCategory>,
                               MISAGeneralExpandableChild<IncomeExpenseCategory>,
                               CategoryPresenter>
        implements CategoryFragmentCallbacks {

    /**
     * Kept as a field so mode flags and select-all state can be pushed to it; it is created in
     * createAdapter and must exist before initViews reaches its first use, otherwise the rest of
     * initViews is skipped by the catch.
     */
    public CategoryAdapter adapter;

    // UI - Header area (Select All / search / header text)
    public RelativeLayout selectAllLayout;
    /**
     * Made non-clickable in initViews, so its state changes only through the surrounding row's
     * click listener and updateSelectAllState.
     */
    public CheckBox selectAllCheckBox;
    public CustomSearchControlV2 searchControl;

    public CustomTextView headerTextView;
    public CustomTextView extraTextView;
    /**
     * Shows the count computed in updateSelectAllState; hidden in analysis mode.
     */
    public CustomTextView selectedCountText;

    /**
     * Confirms the selection, the same action as the toolbar's right button.
     */
    public LinearLayout doneButtonLayout;

    // Fields
    public int categoryType = CommonEnum.CategoryKind.EXPENSE.getValue();
    /**
     * Stays null when the argument is missing or empty; passed as-is to the presenter when
     * loading.
     */
    public List<String> selectedIds;

    /**
     * Mirrors the select-all checkbox; updateSelectAllState sets it true only when every group's
     * own flag is set.
     */
    public boolean isAllSelected;
    /**
     * When true, every selection handler returns at once, and search, the select-all row and the
     * toolbar's right button are hidden.
     */
    public boolean viewOnly;

    /**
     * Receives the ticked categories from confirmSelection; if null, confirming neither reports
     * nor closes the screen.
     */
    public CategorySelectListener listener;
    /**
     * Hides the select-all checkbox and count, makes the toolbar use toolbarTitle, and lets
     * confirmSelection report an empty selection.
     */
    public boolean isAnalysisMode;
    public String headerText;
    public String toolbarTitle;
    /**
     * Toast text when nothing is ticked outside analysis mode; a default string is used when this
     * is null or empty.
     */
    public String emptyMessage;
    /**
     * The full loaded list, which search results never replace; selection counting, select-all and
     * confirmation all walk this list.
     */
    public List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> categoryGroups;
    /**
     * True while a non-empty query is applied; tells the tap handlers that the tapped group may be
     * a filtered copy.
     */
    public boolean isSearching;
    /**
     * Category filter string from configureForAnalysisReport, handed to the presenter on load.
     */
    public String analysisFilter;

    /**
     * Bundle keys shared by newInstance and initViews.
     */
    public static String ARG_IS_VIEW_ONLY = "KEY_IS_VIEWONLY";
    public static String ARG_CATEGORY_SELECTED_ID = "KEY_CATEGORY_SELECTEDID";


    public WidgetCategoryFragmentV2() {
    }

    /**
     * Packs the preselected id string and the view-only flag into arguments, which initViews reads
     * back; returns null if building the fragment throws.
     */
    public static WidgetCategoryFragmentV2 newInstance(String selectedAccountId, boolean isViewOnly) {
        try {

            WidgetCategoryFragmentV2 widgetCategoryFragment = new WidgetCategoryFragmentV2();

            Bundle args = new Bundle();
            args.putBoolean(ARG_IS_VIEW_ONLY, isViewOnly);
            args.putString(ARG_CATEGORY_SELECTED_ID, selectedAccountId);
            widgetCategoryFragment.setArguments(args);

            return widgetCategoryFragment;

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 newInstance");
        }
        return null;

    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return 2131493331;
    }

    public void setAnalysisMode(boolean analysisMode) {
        isAnalysisMode = analysisMode;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.setupWidget;
    }

    @Override
    public void initViews(View view) {
        try {
            // Binds the view fields first, since everything below dereferences them.
            initView(view);
            // khởi tạo các view

            if (getArguments() != null) {
                viewOnly = getArguments().getBoolean(ARG_IS_VIEW_ONLY);
                String selectedAccountId = getArguments().getString(ARG_CATEGORY_SELECTED_ID);
                if (!CommonUtils.isNullOrEmpty(selectedAccountId)) {
                    selectedIds = new ArrayList<>();
                    // Splits on commas and trims the whitespace around them, so "a , b,c" becomes
                    // ["a","b","c"]; the list from Arrays.asList is fixed-size, so nothing can be
                    // added to or removed from it later.
                    selectedIds = Arrays.asList(selectedAccountId.split("\\s*,\\s*"));
                }
            }

            // Taps on the checkbox itself fall through to the row, leaving selectAllClickListener
            // as the one place that flips it.
            selectAllCheckBox.setClickable(false);

            selectAllLayout.setOnClickListener(selectAllClickListener);
            if (viewOnly) {
                toolbar.setRightButtonVisible(false);
                searchControl.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
            } else {
                toolbar.setRightButtonVisible(true);
                searchControl.setVisibility(View.VISIBLE);
                selectAllLayout.setVisibility(View.VISIBLE);
            }


            if (isAnalysisMode) {
                // phân tích báo cáo
                headerTextView.setVisibility(View.VISIBLE);

                selectAllCheckBox.setVisibility(View.GONE);

                selectedCountText.setVisibility(View.GONE);
                extraTextView.setVisibility(View.GONE);
                headerTextView.setText(headerText);

                // Removing the listener and the background turns the header row into plain text in
                // analysis mode, replacing the click listener set above.
                selectAllLayout.setOnClickListener(null);
                selectAllLayout.setBackground(null);
                adapter.setAnalysisMode(true);


            }
            // Pushes the current flags to the adapter; isAllSelected is still false here unless it
            // was set before the views were built.
            adapter.setViewOnly(viewOnly);
            adapter.setAllSelected(isAllSelected);

            // set phần tìm kiếm
            searchControl.setiSearchClient(searchClient);


            // nhận sự kiện data changed
            LocalBroadcastManager
                    .getInstance(MISAApplication.getAppContext())
                    .registerReceiver(categoryChangedReceiver,
                            new IntentFilter("LocalBroadcast_CategoryDataChanged"));

            // màu cho checkbox
            TypedArray a = getActivity().obtainStyledAttributes(
                    new int[]{2130970113, 2130970108}
            );
            // Both colors come from theme attributes, with resource colors as fallbacks when the
            // theme lacks them; index 0 is used for the unchecked state and index 1 for the
            // checked state.
            int secondaryColor = a.getColor(0, getContext().getResources().getColor(2131099924));
            int primaryColor = a.getColor(1, getContext().getResources().getColor(2131100479));
            // The TypedArray is recycled once both colors are read.
            a.recycle();

            // A state list picks the first matching entry, so the checked state must come before
            // the empty catch-all state.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked}, new int[]{}
            };
            int[] colors = new int[]{primaryColor, secondaryColor};

            ColorStateList buttonColorList = new ColorStateList(states, colors);

            // CompoundButtonCompat applies the tint on older platform versions as well.
            CompoundButtonCompat.setButtonTintList(selectAllCheckBox, buttonColorList);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 fragmentGettingStarted");
        }
    }

    /**
     * Stores the analysis settings for later use: header text for initViews, the guid string as
     * the presenter filter, and the type as the toolbar title. It must therefore be called before
     * those are read.
     */
    public void configureForAnalysisReport(String headerText, String categoryGuids, String analysisType) {
        try {
            this.headerText = headerText;
            this.isAnalysisMode = true;
            this.analysisFilter = categoryGuids;
            this.toolbarTitle = analysisType;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 configViewForAnalysisFinanceReport");
        }
    }

    /**
     * Looks up the header views and wires the done button; failures are caught here, so initViews
     * goes on with whatever fields were found.
     */
    public final void initView(View view) {
        try {
            selectAllLayout = view.findViewById(R.id.rootView);
            selectAllCheckBox = view.findViewById(R.id.cbAll);
            searchControl = view.findViewById(R.id.searchControl);
            searchControl.setHintText(this.getString(2131888710));
            headerTextView = view.findViewById(R.id.headerText);
            extraTextView = view.findViewById(R.id.extraText);
            selectedCountText = view.findViewById(R.id.tvNoSelected);
            doneButtonLayout = view.findViewById(R.id.btnDone);
            doneButtonLayout.setOnClickListener(doneClickListener);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 initView");
        }
    }

    /**
     * Read by setupToolbar and loadCategories, so set it before either runs; values other than
     * expense or income leave the toolbar title as the base class set it.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        try {
            // The right button confirms the selection, the same as the done layout.
            customToolbar.setOnclickRightButton(doneClickListener);
            customToolbar.setImageDrawableVisible(false);
            if (isAnalysisMode) {
                customToolbar.setTitle(toolbarTitle);
            } else {
                if (getCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                    customToolbar.setTitle(getResources().getString(2131889374));
                } else if (getCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                    customToolbar.setTitle(getResources().getString(2131889375));
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 initialCustomToolbar");
        }

    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<IncomeExpenseCategory>, MISAGeneralExpandableChild<IncomeExpenseCategory>> createAdapter() {
        // Stored in the field as well as returned, so the selection handlers can refresh it
        // directly.
        adapter = new CategoryAdapter(getContext());
        return adapter;
    }

    /**
     * bindData and updateSelectAllState both touch views, so they are posted to the UI thread, and
     * the background load and the search callbacks share this one path. The count is recomputed
     * from categoryGroups rather than from the list passed in, so a filtered view still shows the
     * full selection count.
     */
    public final void notifyOnUiThread(final List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> groups) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> finalGroups = groups;
                    try {
                        bindData(finalGroups);
                        updateSelectAllState();
                    } catch (Exception e) {
                        CommonUtils.handleException(e, "WidgetCategoryFragmentV2 onSearchCategory_run");
                    }
                }
            });

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 notifyOnUIThread");
        }
    }

    @Override
    public void onChildSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group,
                                MISAGeneralExpandableChild<IncomeExpenseCategory> child, int position) {
        try {
            if (viewOnly) {
                return;
            }

            // A search result group may be a new object holding only the matching children, so the
            // original group in categoryGroups is found by case-insensitive ID. The child's
            // category object is shared, so toggling it updates the full list too.
            if (isSearching) {
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> itemGroup : categoryGroups) {
                    if (group.getData().getIncomeExpenseCategoryID().equalsIgnoreCase(itemGroup.getData().getIncomeExpenseCategoryID())) {
                        onChildToggled(itemGroup, child.getData());
                        break;
                    }
                }
            } else {
                onChildToggled(group, child.getData());

            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 onChildSelectedContainGroupEntity");
        }
    }

    /**
     * Khi checkbox trên từng item child click
     */
    public final void onChildToggled(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, IncomeExpenseCategory data) {
        try {
            // Only the child's flag flips; its parent group's flag is left as it was.
            toggleCategory(data);
            // check select_all
            updateSelectAllState();
            // Select-all is recomputed before it is handed to the adapter, so the adapter and the
            // checkbox agree.
            adapter.setAllSelected(isAllSelected);

            adapter.refresh();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 checkCategoryWhenSelected");
        }
    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<IncomeExpenseCategory> group, int position) {
        try {
            if (viewOnly) {
                return;
            }

            // Looking up the original group matters here: toggling a filtered copy would cascade
            // only to the children that matched the query, while the original carries all of them.
            if (isSearching) {
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> itemGroup : categoryGroups) {
                    if (group.getData().getIncomeExpenseCategoryID().equalsIgnoreCase(itemGroup.getData().getIncomeExpenseCategoryID())) {
                        onGroupToggled(itemGroup);
                        break;
                    }
                }
            } else {
                onGroupToggled(group);
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 onGroupSelected");
        }
    }

    /**
     * Khi checkbox cha được click
     */
    public final void onGroupToggled(MISAGeneralExpandableGroup<IncomeExpenseCategory> computedGroup) {
        try {
            // The group's new state is copied onto every child whatever its previous state.
            // Example: group off with children on and off becomes group on with both children on.
            boolean isSelected = toggleCategory(computedGroup.getData());

            if (computedGroup.getItems() != null && !computedGroup.getItems().isEmpty()) {
                for (ExpandableBaseChild child : computedGroup.getItems()) {
                    ((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData().setIsSelected(isSelected);
                }
            }
            // check select_all
            updateSelectAllState();
            adapter.setAllSelected(isAllSelected);

            // notify
            adapter.refresh();

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 checkCategoryParentWhenSelected");
        }

    }

    /**
     * This overload does nothing; selection changes only through the overload that also receives
     * the group.
     */
    @Override
    public void onChildSelected(MISAGeneralExpandableChild<IncomeExpenseCategory> child, int groupIndex) {

    }

    /**
     * Đảo trạng thái chọn của danh mục, trả về trạng thái mới
     */
    public final boolean toggleCategory(IncomeExpenseCategory data) {
        // Flips the flag and returns the new value, which onGroupToggled copies down to the
        // children.
        boolean isCheck = false;
        if (data.isIsSelected()) {
            isCheck = false;
            data.setIsSelected(false);
        } else {
            isCheck = true;
            data.setIsSelected(true);
        }
        return isCheck;
    }

    /**
     * Cập nhật select_all
     */
    public final void updateSelectAllState() {
        try {
            // Starts from true and is cleared by the first unselected group, so an empty list
            // leaves it true. The count adds one for each selected group plus every selected
            // child, whether or not its group is selected. Example: group A selected with 2 of 3
            // children ticked and group B unselected with 1 child ticked gives 1 + 2 + 1 = 4, with
            // select-all off.
            isAllSelected = true;
            int selectedCount = 0;

            for (MISAGeneralExpandableGroup<IncomeExpenseCategory> mGroup : categoryGroups) {
                // Only group flags decide select-all; a selected group with unticked children
                // still counts as fully selected.
                if (!mGroup.getData().isIsSelected()) {
                    // bất kì 1 group không được selected -> không select all
                    isAllSelected = false;

                    // count số child được chọn
                    if (mGroup.getItems() != null && !mGroup.getItems().isEmpty()) {
                        for (ExpandableBaseChild child : mGroup.getItems()) {
                            if (((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData().isIsSelected()) {
                                selectedCount++;
                            }
                        }
                    }
                } else {
                    selectedCount++;
                    if (mGroup.getItems() != null && !mGroup.getItems().isEmpty()) {
                        for (ExpandableBaseChild child : mGroup.getItems()) {
                            if (((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData().isIsSelected()) {
                                selectedCount++;
                            }
                        }
                    }
                }
            }


            // hiển thị số danh mục được check
            selectedCountText.setText(String.format(getString(2131886146), selectedCount));
            // cập nhật select_All
            selectAllCheckBox.setChecked(isAllSelected);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 checkIfSelecAll");
        }

    }

    /**
     * Đánh dấu tất cả danh mục = giá trị isCheck
     */
    public final void checkAll(boolean isCheck) {
        try {
            // With nothing loaded there is nothing to mark.
            if (categoryGroups == null || categoryGroups.isEmpty()) {
                return;
            }
            for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categoryGroups) {
                group.getData().setIsSelected(isCheck);
                if (group.getItems() == null || group.getItems().isEmpty()) {
                    continue;
                }
                for (ExpandableBaseChild child : group.getItems()) {
                    ((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData().setIsSelected(isCheck);
                }
            }


        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 check_All");
        }
    }

    /**
     * select all clicked
     */
    public View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (viewOnly) {
                    return;
                }

                // The new state is the opposite of what the checkbox shows, and checkAll writes it
                // onto every group and child. updateSelectAllState then recomputes the flag and
                // the count from the data.
                isAllSelected = !selectAllCheckBox.isChecked();
                selectAllCheckBox.setChecked(isAllSelected);
                checkAll(isAllSelected);

                updateSelectAllState();
                adapter.setAllSelected(isAllSelected);
                adapter.refresh();
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 click_All");
            }
        }
    };

    /**
     * noti việc thêm/ sửa/ xoá 1 danh mục
     */
    public BroadcastReceiver categoryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A category add, edit or delete arriving as this local broadcast triggers a
                // reload through the inherited refreshData.
                refreshData();
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 LocalBroadcast_CategoryChanged");
            }
        }
    };

    public CustomSearchControlV2.ISearchClient searchClient = new CustomSearchControlV2.ISearchClient() {

        @Override
        public void onEmptySearch(CustomEdittext editText) {
            try {
                // Clearing the query rebinds the full list.
                notifyOnUiThread(categoryGroups);
            } catch (Exception ex) {
                CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 iSearchClient");
            }
        }

        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onSearch(String text) {
            filterCategories(text);
        }
    };

    public void filterCategories(String text) {
        try {
            // Without loaded data a search does nothing, so text typed before loading finishes is
            // not applied.
            if (categoryGroups == null || categoryGroups.isEmpty()) {
                return;
            }

            List<MISAGeneralExpandableGroup<IncomeExpenseCategory>> computedGroups;
            if (!CommonUtils.isNullOrEmpty(text)) {
                isSearching = true;

                computedGroups = new ArrayList<>();
                // The query and the names pass through the same normalization, and matching is
                // substring containment on the results.
                String accName = CommonUtils.normalizeForSearch(text);

                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categoryGroups) {
                    String groupTitle = CommonUtils.normalizeForSearch(group.getData().getIncomeExpenseCategoryName());
                    // A matching group is added as the original object, so all its children show,
                    // even those that do not match.
                    if (groupTitle.contains(accName)) {
                        computedGroups.add(group);
                    } else {
                        if (group.getItems() == null || group.getItems().isEmpty()) {
                            continue;
                        }

                        List<ExpandableBaseChild> childs = new ArrayList<>();
                        for (ExpandableBaseChild child : group.getItems()) {
                            String name = CommonUtils.normalizeForSearch(
                                    ((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData().getIncomeExpenseCategoryName());
                            if (name.contains(accName)) {
                                childs.add(child);
                            }
                        }

                        if (!childs.isEmpty()) {
                            // A group that matches only through its children is shown as a new
                            // group with the same title and category object, holding just the
                            // matching children. Example: query "x" against group "G" with
                            // children "x1" and "y1" yields a copy of "G" holding only "x1".
                            // Groups with no match at either level are dropped.
                            MISAGeneralExpandableGroup<IncomeExpenseCategory> computedGroup
                                    = new MISAGeneralExpandableGroup<IncomeExpenseCategory>(group.getTitle());
                            computedGroup.setData(group.getData());
                            computedGroup.getItems().addAll(childs);
                            computedGroups.add(computedGroup);
                        }
                    }
                }
            } else {
                // An empty query restores the full list and ends search mode.
                computedGroups = categoryGroups;
                isSearching = false;
            }
            notifyOnUiThread(computedGroups);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 onSearchClient");
        }
    }

    /**
     * done selected
     */
    public View.OnClickListener doneClickListener = view -> {
        try {
            CommonUtils.hideKeyboard(getActivity());

            confirmSelection();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 click_Done");
        }
    };

    /**
     * Gửi các danh mục được check cho listener
     */
    public final void confirmSelection() {
        try {
            ArrayList<IncomeExpenseCategory> categories = new ArrayList<>();

            boolean hasSelected = false;

            if (categoryGroups != null && !categoryGroups.isEmpty()) {
                // Groups are added before their children, in list order; a selected group and its
                // selected children are all reported, so one list can hold a parent together with
                // its children.
                for (MISAGeneralExpandableGroup<IncomeExpenseCategory> group : categoryGroups) {
                    if (group.getData().isIsSelected()) {
                        categories.add(group.getData());
                        hasSelected = true;
                    }
                    if (group.getItems() != null && !group.getItems().isEmpty()) {
                        for (ExpandableBaseChild child : group.getItems()) {
                            IncomeExpenseCategory category = ((MISAGeneralExpandableChild<IncomeExpenseCategory>) child).getData();

                            if (category.isIsSelected()) {
                                categories.add(category);
                                hasSelected = true;
                            }
                        }
                    }
                }
            }

            // giao diện báo cáo phân tích
            if (isAnalysisMode) {
                // In analysis mode the list is reported even when it is empty.
                if (listener != null) {
                    listener.onCategoriesSelected(categories);

                    onBack();
                }
            } else {
                // có selected mới add
                if (hasSelected) {
                    if (listener != null) {
                        listener.onCategoriesSelected(categories);

                        onBack();
                    }
                } else {
                    String mes;
                    if (!CommonUtils.isNullOrEmpty(emptyMessage)) {
                        mes = emptyMessage;
                    } else {
                        // Fallback message when no custom empty text was set.
                        mes = getResources().getString(2131888201);
                    }
                    CommonUtils.showToast(getActivity(), mes);
                }
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 selectCategoryDone");
        }

    }

    @Override
    public void loadData() {
        try {
            // Skipped when detached, since the result is posted through the activity.
            if (getActivity() != null) {
                showLoading();
                // The presenter call runs off the main thread, and the results come back through
                // onCategoriesLoaded.
                new Thread(this::loadCategories).start();
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 loadData");
        }
    }

    private void loadCategories() {

        try {
            presenter.getCategories(categoryExpandGroups -> onCategoriesLoaded(categoryExpandGroups),
                    selectedIds, getCategoryType(), isAnalysisMode, analysisFilter);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 excuteLoadData");
        } finally {
            // hideLoading runs once getCategories returns or throws.
            hideLoading();
        }

    }

    private void onCategoriesLoaded(List categoryExpandGroups) {
        try {
            // Replaces the full list with the fresh one, so the selection flags now come from the
            // presenter's result; the raw List is taken as the expected group type.
            categoryGroups = categoryExpandGroups;
            notifyOnUiThread(categoryExpandGroups);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "WidgetCategoryFragmentV2 onExpenseCategotyLoaded");
        }
    }

    /**
     * Implemented by the caller to receive the ticked categories; confirmSelection calls it right
     * before going back.
     */
    public interface CategorySelectListener {
        public void onCategoriesSelected(ArrayList<IncomeExpenseCategory> categories);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews, so a destroyed view no longer reloads on
        // category changes.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .unregisterReceiver(categoryChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is set each time the fragment resumes, not only when it is created.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        CommonUtils.setLightStatusBar(getActivity());
    }
}
