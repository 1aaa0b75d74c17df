/*
 * Shows income and expense categories as a refreshable, searchable list and reports the category
 * the user picks. initViews creates the category and search lists, wires the search box and swipe
 * refresh, and registers a local broadcast receiver whose events re-run fetchData; onDestroy
 * unregisters it. fetchData either reuses category groups held by
 * SelectedTransactionCategoryActivity or asks the presenter to load them. Results come back
 * through fillData, updateExpenseIncomeCategories or fillSearchResults, and each turns groups into
 * ListItemImpl rows through buildListData. A pick from the adapter or from a row click ends in
 * onCategoryPicked, which records the selection and notifies categoryPicker.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomSearchBolder;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CategoryListFragment extends BaseListFragment<ListItem, CategoryIncomeListContract> implements CategoryGroupListView, CategoryListAdapter.CategoryItemListener {

    
    /**
     * Receives the picked category; when it is null, picks are still stored in selectedCategory
     * but nothing is notified or logged.
     */
    public CategoryActionListener categoryPicker;
    
    /**
     * Read by createAdapter to set the adapter's highlight and by scrollToSelected; replaced on
     * every pick.
     */
    public IncomeExpenseCategory selectedCategory;
    public boolean selectOnly;
    /**
     * Invoked on swipe-to-refresh; apart from disabling the scroll, the gesture does nothing else
     * here.
     */
    public VoidCallback callback;
    /**
     * While false, which is the default, onCategoryPicked closes the screen through onBack after a
     * pick; fetchData also passes it to presenter.showLoading.
     */
    public boolean isLoaded;
    public List<CategoryExpandableGroupViewModel> categories;
    /**
     * Passed to presenter.showCategories with each query and rendered by fillSearchResults, which
     * recreates it empty if it is null.
     */
    public ArrayList<CategoryExpandableGroupViewModel> searchResults;
    public boolean isSearchMode = false;
    /**
     * A swipe refresh clears this flag so that the data which follows does not jump back to the
     * selected category.
     */
    public boolean shouldScroll = true;
    public SwipeRefreshLayout categoryRefreshLayout;
    public CustomSearchBolder searchView;


    /**
     * Every text change runs a search through the presenter; clearing the box triggers nothing
     * extra here.
     */
    public CustomSearchBolder.OnValueChangedListener searchListener = new CustomSearchBolder.OnValueChangedListener() {
        @Override
        public void onValueChanged(String value) {
            executeSearch(value);
        }

        @Override
        public void onClear() {

        }
    };
    /**
     * Registered in initView for the category-data-changed local broadcast; errors raised while
     * refetching are logged, not rethrown.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                fetchData();
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onReceive");
            }
        }
    };
    
    /**
     * Sets fields directly on the new instance; selectedCategory must be in place before
     * createAdapter reads it.
     */
    public static CategoryListFragment newInstance(IncomeExpenseCategory selectedCategory, boolean selectOnly, VoidCallback callback) {
        CategoryListFragment fragment = new CategoryListFragment();
        fragment.selectedCategory = selectedCategory;
        fragment.selectOnly = selectOnly;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_list;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.categoryIncomeList;
    }

    @Override
    public CategoryIncomeListContract createPresenter() {
        return new CategoryPresenterImpl(this);
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(getContext(), this);
        categoryListAdapter.setSelectedCategory(selectedCategory);
        return categoryListAdapter;
    }

    @Override
    public void initViews(View view) {
        try {
            
            // Created before initView so that a broadcast or a search started during wiring does
            // not see null lists.
            categories = new ArrayList<>();
            searchResults = new ArrayList<>();

            initView(view);

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fragmentGettingStarted");
        }
    }

    /**
     * Replaces the rows without touching the refresh indicator, the search text or the scroll
     * position, unlike fillData.
     */
    @Override
    public void updateExpenseIncomeCategories(List<CategoryExpandableGroupViewModel> list) {
        try {
            adapter.setItems(buildListData(list));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryIncomeListFragmentV2 updateExpenseIncomeCategories");
        }
    }

    @Override
    public void fillData(List<CategoryExpandableGroupViewModel> list, boolean isLoaded) {
        try {
            if (getActivity() != null) {
                // Binding is posted to the UI thread because it touches views; when the fragment
                // has no activity the list is dropped.
                getActivity().runOnUiThread(() -> {
                    bindCategories(list);
                });
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament fillData");
        }
    }
    private void bindCategories(List<CategoryExpandableGroupViewModel> list) {
        // A fragment that is not visible ignores the data, and categories keeps its old value.
        if (isVisible()) {
            categoryRefreshLayout.setRefreshing(false);
            afterLoadedDataSuccess(buildListData(list));
            this.categories = list;
            // Clears any query because the full list is now shown.
            searchView.setText("");
            if (!isSearchMode){
                scrollToSelected(list);
            }
        }
    }

    /**
     * A top-level category matches its own ID against each group's category ID, while a child
     * matches its parent ID, so a child scrolls to its parent group. Every match scrolls, so with
     * duplicate IDs the last matching position wins. Example: a child whose parent is P, with
     * groups [A, P, B], scrolls to position 1.
     */
    public final void scrollToSelected(List<CategoryExpandableGroupViewModel> list) {
        try {
            if (!shouldScroll || selectedCategory == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (selectedCategory.getIncomeExpenseCategoryParentID() == null) {
                    if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryID(), list.get(i).getCategory().getIncomeExpenseCategoryID())) {
                        recyclerView.scrollToPosition(i);
                    }
                } else {
                    if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryParentID(), list.get(i).getCategory().getIncomeExpenseCategoryID())) {
                        recyclerView.scrollToPosition(i);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryIncomeListFragment  scrollToPosition");
        }
    }

    @Override
    public void onCategoryClick(IncomeExpenseCategory category, boolean isMostUsed) {
        try {
            // Only most-used picks log this analytics event here; onCategoryPicked logs its own
            // event when a picker is set.
            if (isMostUsed) {
                Bundle bundle = new Bundle();
                bundle.putString("H\u1ea1ng_m\u1ee5c", "Chi");
                bundle.putString("Hay_d\u00f9ng", String.valueOf(true));
                CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c", bundle);
            }
            onCategoryPicked(category);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryIncomeListFragmentV2 onClickItemCategory");
        }
    }


    @Override
    public void onItemClick(ListItem obj, int i) {
        try {
            // Only ListItemImpl rows carry a category; rows of other types are ignored.
            if (obj instanceof ListItemImpl) {
                onCategoryPicked(((ListItemImpl) obj).getCategory());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryIncomeListFragmentV2 showFormDetail");
        }
    }


    
    @Override
    public void fetchData() {
        try {
            // Cached groups, when present, are shown at once and the presenter's load is skipped.
            if (SelectedTransactionCategoryActivity.getIncomeCategories() != null) {
                categories = SelectedTransactionCategoryActivity.getIncomeCategories();
                fillData(categories, selectOnly);
            } else {
                // With no cache the presenter does the loading, and its results arrive later
                // through fillData.
                presenter.showLoading(isLoaded);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryIncomeListFragmentV2 excuteLoadData");
        }
    }
    
    public void sortCategories(CommonEnum.CategorySortOrder sort) {
        try {
            presenter.showCategoriesOfType(categories, sort);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament sortCategory");
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in initView so that the receiver is not left registered
            // after the fragment is destroyed.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }

    /**
     * Builds one ListItemImpl per group, copying its category, view type and child categories. An
     * empty input gives an empty list, and a failure midway returns the rows built so far.
     */
    public final List<ListItem> buildListData(List<CategoryExpandableGroupViewModel> list) {
        List<ListItem> data = new ArrayList<>();
        try {
            for (CategoryExpandableGroupViewModel categoryViewModel : list) {
                ListItemImpl listItem = new ListItemImpl();
                listItem.setCategory(categoryViewModel.getCategory());
                listItem.setViewType(categoryViewModel.getViewType());
                listItem.setCategories(categoryViewModel.getCategories());
                data.add(listItem);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFramentV2 buildListData");
        }
        return data;
    }

    public final void onCategoryPicked(IncomeExpenseCategory category) {
        // A null pick is ignored and the selection stays unchanged.
        if (category == null) {
            return;
        }
        try {
            this.selectedCategory = category;

            if (categoryPicker != null) {
                Bundle bundle = new Bundle();
                bundle.putString("Hay_d\u00f9ng", String.valueOf(false));
                bundle.putString("H\u1ea1ng_m\u1ee5c","Thu");
                CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c",bundle);
                categoryPicker.onCategoryClick(category);
            }
            if (!isLoaded) {
                onBack();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament callBackWhenItemOnClicked");
        }
    }

    public final void executeSearch(String text) {
        try {
            // The search runs over the full categories list with searchResults passed along;
            // fillSearchResults displays the outcome.
            presenter.showCategories(categories, searchResults, text);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament executeSearch");
        }
    }

    public final void initView(View view) {
        try {
            categoryRefreshLayout = view.findViewById(R.id.categoryExpenseList_vRefreshLayout);
            searchView = view.findViewById(R.id.categoryExpenseList_etSearch);
            searchView.setValueChangedListener(searchListener);
            searchView.editText.setOnEditorActionListener(editorActionListener);
            // The spinner stays on until bindCategories turns it off.
            categoryRefreshLayout.setRefreshing(true);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));

            categoryRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
            // A scroll in either direction hides the keyboard from the search box.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboardInputDevice(searchView);
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboardInputDevice(searchView);
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament initView");
        }
    }

    /**
     * Refresh is delegated to the host through callback; with no callback the gesture only
     * disables scrolling, and the spinner stays on until bindCategories runs again.
     */
    private void onSwipeRefresh() {
        shouldScroll = false;
        if (callback != null){
            callback.call();
        }
    }

    public void reloadData() {
        try {
            loadData();
        }catch (Exception e){
            CommonUtils.logException(e, "CategoryExpenseListFrament reloadData");
        }
    }

    @Override
    public void fillSearchResults(CategoryModel.IncomeCategoryChangedEvent event) {
        // A null event leaves the current rows as they are; the rows shown come from
        // searchResults, not from the event.
        if(event == null)
            return;

        try {
            if (searchResults == null){
                searchResults = new ArrayList<>();
            }
            adapter.setItems(buildListData(searchResults));
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fillResultSearchCategory");
        }
    }

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Hides the keyboard on Enter or the Done action; returning false lets the editor's
            // default handling still run.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtils.hideSoftKeyboard(searchView);
            }
            return false;
        }
    };

    public void setSearchMode (boolean isSearchMode){
        this.isSearchMode = isSearchMode;
    }

    public void setCategoryPicker(CategoryActionListener callback) {
        this.categoryPicker = callback;
    }
}
