/*
 * Lets the user choose up to seven favourite ("liked") categories and saves the choice. Loaded
 * groups arrive in fillData, which splits off a leading pinned group of liked categories into
 * displayedGroups, adds a search row, and shows the remaining category tree in
 * categoryRecyclerView with each child's liked flag recomputed. Taps on groups, children or the
 * tree adapter all go through handleCategoryClick, which toggles membership, rebuilds the pinned
 * group and sets CategoryCache.isFavouriteChanged. Search text goes to the presenter, and
 * fillResultSearchCategory shows the results. saveLikedCategories sends the changes to the
 * presenter, starts a data sync and closes the activity with RESULT_OK about a second later.
 */
package unnamed;

import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum.CategoryListViewType;
import com.cyretro.finance.common.CommonEnum.ShoppingFilter;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.WrapContentLinearLayoutManager;
import v2.mvp.ui.category.expense.CategoryExpenseListPresenter;
import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import v2.mvp.ui.category.viewmodel.CategoryMostUsedModel;

public class EditCategoryFavouriteFragment extends BaseExpandableFragment<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel, CategoryExpenseListContract>
        implements CategoryExpenseListView, CategoryTreeAdapter.OnCategorySelectedListener, SearchViewHolder.OnSearchTextChangedListener {
    @Override
    public void showSortedData(List<CategoryExpandableGroupViewModel> categoryExpandableGroupViewModels) {

    }

    public boolean hasLoaded = false;
    /**
     * Category tree without the pinned group; search and clearing the search both start from this
     * list.
     */
    public List<CategoryExpandableGroupViewModel> categoryGroups;
    public RecyclerView categoryRecyclerView;
    public CategoryTreeAdapter categoryAdapter;
    /**
     * Current favourites, capped at 7 by handleCategoryClick. After fillData it is the same list
     * object as the pinned group's categories, so adding or removing here changes that group
     * directly.
     */
    public List<IncomeExpenseCategory> likedCategories;
    /**
     * Copy of the favourites taken at load time; saveLikedCategories compares against it to find
     * categories the user unliked.
     */
    public List<IncomeExpenseCategory> savedLikedCategories;
    /**
     * Groups passed to bindData: the pinned group, when present, at index 0, followed by the
     * search row.
     */
    public List<CategoryExpandableGroupViewModel> displayedGroups;
    /**
     * Handed to the presenter's search and then read by fillResultSearchCategory as the search
     * result.
     */
    public ArrayList<CategoryExpandableGroupViewModel> allGroups;
    public String searchText = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_category_favourite;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public BaseExpandableAdapter<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel> createAdapter() {
        // The adapter given to the base class receives the search listener; click handling is
        // wired on the separate categoryAdapter built in initRecyclerView.
        ArrayList<MISAExpandableGroup> items = new ArrayList<>();
        CategoryTreeAdapter adapter = new CategoryTreeAdapter(items, getContext(), true, this);
        adapter.setPinned(true);
        adapter.setSearchListener(this);
        return adapter;
    }

    @Override
    public void initViews(View view) {
        categoryRecyclerView = view.findViewById(R.id.categoryRecyclerView);
        // This screen has no pull-to-refresh, so the inherited swipe layout is turned off.
        swipeRefreshLayout.setEnabled(false);
        likedCategories = new ArrayList<>();
        categoryGroups = new ArrayList<>();
        displayedGroups = new ArrayList<>();
        allGroups = new ArrayList<>();
        initRecyclerView();
    }

    /**
     * thực hiện load data
     */
    @Override
    public void loadData() {
        try {
            presenter.loadCategories(true);
        } catch (Exception e) {
            CommonUtils.logException(e, "EditCategoryFavouriteFragment excuteLoadData");
        }
    }

    @Override
    public void fillData(List<CategoryExpandableGroupViewModel> categoryExpandableGroupViewModels, boolean cached) {
        if (getActivity() != null) {
            // The work is posted to the UI thread because it changes lists the adapters read.
            // Nothing happens if the fragment is no longer attached.
            getActivity().runOnUiThread(() -> {
                try {
                    // Groups are appended rather than replaced, so each call adds to what is
                    // already held.
                    categoryGroups.addAll(categoryExpandableGroupViewModels);
                    // When the first group is the pinned favourites group, it is moved out of the
                    // tree, its list becomes likedCategories, and a snapshot is kept for saving.
                    if (categoryGroups.size() > 0 &&
                            categoryGroups.get(0).getViewType() == CategoryListViewType.TYPE_CATEGORY_PIN.getValue()) {
                        categoryGroups.remove(0);
                        List<CategoryExpandableGroupViewModel> models = categoryExpandableGroupViewModels;
                        likedCategories = models.get(0).getCategories();
                        savedLikedCategories = new ArrayList<>();
                        savedLikedCategories.addAll(likedCategories);
                        // The pinned group is added before the search row so that it sits at index
                        // 0, which is where handleCategoryClick looks for it.
                        displayedGroups.add(models.get(0));
                    }
                    // The search box is shown as a pseudo-group whose view type makes the adapter
                    // draw a search view.
                    CategoryExpandableGroupViewModel searchGroup = new CategoryExpandableGroupViewModel(getString(R.string.search), null);
                    searchGroup.setViewType(CategoryListViewType.TYPE_SEARCH_VIEW.getValue());
                    displayedGroups.add(searchGroup);
                    bindData(displayedGroups);
                    // Marks each tree child as liked or not, then puts the tree into
                    // categoryAdapter.
                    refreshLikedState(categoryGroups);
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "CategoryExpenseListFrament  run");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the change flag that each toggle in handleCategoryClick sets.
        CategoryCache.isFavouriteChanged = false;
    }

    /**
     * Khởi tạo recyclerViews
     */
    public final void initRecyclerView() {
        try {
            ArrayList<MISAExpandableGroup> items = new ArrayList<>();
            categoryAdapter = new CategoryTreeAdapter(items, getContext(), true, this);
            categoryAdapter.setPinned(true);
            categoryAdapter.setOnChildClickListener(new BaseExpandableAdapter.OnChildClickListener<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel>() {
                @Override
                public void onChildClick(CategoryExpandableChildViewModel child, int position) {
                    onChildSelected(child, position);
                }

                @Override
                public void onGroupChildClick(CategoryExpandableGroupViewModel group, CategoryExpandableChildViewModel child, int position) {
                    onChildSelected(group, child, position);
                }
            });
            categoryAdapter.setOnGroupClickListener(this::onGroupSelected);
            WrapContentLinearLayoutManager categoryLayoutMgr = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            categoryRecyclerView.setLayoutManager(categoryLayoutMgr);
            categoryRecyclerView.setAdapter(categoryAdapter);
            // Scrolling in either direction hides the soft keyboard that the search row may have
            // opened.
            categoryRecyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboard(getActivity());
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "EditCategoryFavouriteFragment initView");
        }
    }

    @Override
    public void onChildSelected(CategoryExpandableChildViewModel child, int childIdx) {
        try {
            IncomeExpenseCategory category = child.getCategory();
            handleCategoryClick(category);
        } catch (Exception e) {
            CommonUtils.logException(e, "EditCategoryFavouriteFragment onChildSelected");
        }
    }

    @Override
    public void onGroupSelected(CategoryExpandableGroupViewModel group, int childIdx) {
        try {
            IncomeExpenseCategory category = group.getCategory();
            handleCategoryClick(category);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteFragment onGroupSelected");
        }
    }

    @Override
    public void onSearchTextChanged(String text) {
        // Clearing the text restores the full groups without a search. searchText keeps its last
        // non-empty value, so fillResultSearchCategory still de-duplicates after the box is
        // cleared.
        if (!CommonUtils.isNullOrEmpty(text)) {
            searchText = text;
            presenter.searchCategory(categoryGroups, allGroups, text);
        } else {
            categoryAdapter.setGroups(categoryGroups);
        }
    }

    @Override
    public void fillResultSearchCategory(CategoryModel.ExpenseCategoryChangedEvent event) {
        if (event == null) return;
        try {
            ((CategoryTreeAdapter) adapter).setPinned(false);
            if (allGroups == null)
                allGroups = new ArrayList<>();
            ArrayList<CategoryExpandableGroupViewModel> groups = new ArrayList<>();
            if (!TextUtils.isEmpty(searchText)) {
                String lastGroupId = "";
                // Drops a group whose title equals the previous group's title, so only adjacent
                // repeats go: titles A, A, B, A become A, B, A.
                for (CategoryExpandableGroupViewModel groupVm : allGroups) {
                    if (!TextUtils.equals(groupVm.getTitle(), lastGroupId)) {
                        groups.add(groupVm);
                        lastGroupId = groupVm.getTitle();
                    }
                }
            } else
                groups = allGroups;
            refreshLikedState(groups);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteFragment fillResultSearchCategory");
        }
    }

    public final void refreshLikedState(List<CategoryExpandableGroupViewModel> groups) {
        // Matching is a case-insensitive substring test of each category ID against the JSON of
        // the liked list. If the ID "abc" occurs in that JSON, the child is marked liked. Only
        // groups of the parent view type are changed.
        String likedJson = new Gson().toJson(likedCategories);
        for (CategoryExpandableGroupViewModel group : groups) {
            if (group.getViewType() == CategoryListViewType.TYPE_CATEGORY_PARENT.getValue()) {
                List<IncomeExpenseCategory> categories = group.getCategories();
                for (IncomeExpenseCategory category : categories) {
                    if (likedJson.toLowerCase().contains(category.getIncomeExpenseCategoryID().toLowerCase()))
                        category.setLiked(true);
                    else
                        category.setLiked(false);
                }
            }
        }
        categoryAdapter.setGroups(groups);
    }

    public final void handleCategoryClick(IncomeExpenseCategory category) {
        try {
            // A liked category is unliked by ID; otherwise it is added unless seven are already
            // liked.
            if (category.isLiked()) {
                removeLikedCategory(category); // nếu đã like thì bỏ like đi
                category.setLiked(false);
            } else {
                // The check runs before adding, so the eighth attempt shows the warning and leaves
                // the lists unchanged.
                if (likedCategories.size() >= 7) { // tối đa chỉ flag được 7 danh mục
                    CommonUtils.showWarningDialogSafe(getContext(), String.format(getString(R.string.message_limited_category_flag), "7"));
                    return;
                }
                likedCategories.add(category); // thêm vào ds category được like
                category.setLiked(true);
            }
            // If the pinned group exists, it takes the new list, or it is removed when no
            // favourites remain. Otherwise a new pinned group is inserted at index 0.
            if (displayedGroups != null && displayedGroups.size() > 0
                    && displayedGroups.get(0).getViewType() == CategoryListViewType.TYPE_CATEGORY_PIN.getValue()) {
                if (likedCategories != null && likedCategories.size() > 0)
                    displayedGroups.get(0).setCategories(likedCategories);
                else displayedGroups.remove(0);
            } else {
                // The count in the title is set only when the group is created. For example, the
                // first like gives the popular label followed by "(1)". Later toggles only replace
                // the group's list.
                CategoryMostUsedModel groupVm = new CategoryMostUsedModel(String.format("%s (%S)", getString(R.string.category_popular), likedCategories.size()), null); // thêm cột phổ biến
                groupVm.setCategories(likedCategories);
                groupVm.setViewType(CategoryListViewType.TYPE_CATEGORY_PIN.getValue());
                displayedGroups.add(0, groupVm);
            }
            // Refreshes the tree's liked marks, flags the change for CategoryCache, then rebinds
            // the head groups.
            categoryAdapter.notifyDataSetChanged();
            CategoryCache.isFavouriteChanged = true;
            bindData(displayedGroups);
        } catch (Exception e) {
            CommonUtils.logException(e, "EditCategoryFavouriteFragment handlerClickItem");
        }
    }

    /**
     * xóa category liked
     */
    public final void removeLikedCategory(IncomeExpenseCategory categoryUnLike) {
        try {
            if (likedCategories != null && likedCategories.size() > 0) {
                // The first category with a matching ID, ignoring case, is removed. The method
                // returns at once, so the loop never continues over the list it just modified.
                for (IncomeExpenseCategory entityPin : likedCategories)
                    if (entityPin.getIncomeExpenseCategoryID().equalsIgnoreCase(categoryUnLike.getIncomeExpenseCategoryID())) {
                        likedCategories.remove(entityPin);
                        return;
                    }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteFragment removeEntityPin");
        }
    }

    /**
     * save category liked
     */
    public void saveLikedCategories() {
        try {
            // Categories that were liked at load time but are missing now are added back with
            // liked set to false, so the presenter receives both the kept and the dropped
            // favourites.
            if (savedLikedCategories != null && savedLikedCategories.size() > 0) {
                if (likedCategories == null || likedCategories.size() == 0) {
                    for (IncomeExpenseCategory category : savedLikedCategories) {
                        category.setLiked(false);
                        likedCategories.add(category);
                    }
                } else {
                    // Builds a string such as ",a,d" from the lowercase IDs of the current
                    // favourites, then tests each saved ID against it with contains.
                    StringBuilder builder = new StringBuilder();
                    for (IncomeExpenseCategory category : likedCategories) {
                        builder.append(",");
                        builder.append(category.getIncomeExpenseCategoryID().toLowerCase());
                    }
                    for (IncomeExpenseCategory category : savedLikedCategories) {
                        // Example: saved {a, b, c} and current {a, d} give ",a,d". Here b and c
                        // are added unliked, and [a, d, b, c] is sent.
                        if (!builder.toString().contains(category.getIncomeExpenseCategoryID().toLowerCase())) {
                            category.setLiked(false);
                            likedCategories.add(category);
                        }
                    }
                }
            }
            if (likedCategories != null && likedCategories.size() > 0) {
                // The loading indicator is shown only when an update is sent; finishWithResult
                // hides it.
                showLoading();
                presenter.updateCategoriesLiked(likedCategories);
            }
            if (getActivity() != null) { // sau khi save xong thì đồng bộ lại data
                // A full sync starts, and the activity closes 1000 ms later through
                // finishWithResult.
                SynchronizeDataController.getInstance(getContext()).executeSyncData(false, ShoppingFilter.All.getValue(), true);
                new Handler().postDelayed(() -> finishWithResult(), 1000);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "EditCategoryFavouriteFragment saveCategoryLiked");
        }
    }

    private void finishWithResult() {
        Activity activity = getActivity();
        // The check is needed because this runs after a delay, when the fragment may already be
        // detached.
        if (activity == null) return;
        hideLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onCategorySelected(IncomeExpenseCategory category) {
        handleCategoryClick(category);
    }

    @Override
    public CategoryExpenseListContract createPresenter() {
        return new CategoryExpenseListPresenter(this, getContext());
    }
}
