/*
 * Shows category groups in a list with search, pull-to-refresh and selection of one category.
 * initViews wires the views and registers a local broadcast receiver that reloads data, and
 * fetchData asks the presenter to load; results come back through fillData, which builds one row
 * per group, stores the groups, resets the search and scrolls to the selection. Typing sends the
 * stored groups and searchResults to the presenter, and fillSearchResults redraws from
 * searchResults. A chosen category is stored, logged and handed to the listener, and the screen is
 * left afterwards unless selectMode is set.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomSearchBolder;
import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IncomeCategoryGridFragment extends BaseListFragment<ListItem, CategoryIncomeListContract> implements CategoryGroupListView, CategoryListAdapter.CategoryItemListener {
    /**
     * Last full group list from fillData; search filters from it, so it is null until the first
     * load.
     */
    public List<CategoryExpandableGroupViewModel> categoryGroups;
    public CategoryActionListener listener;
    /**
     * True for fragments made by newInstance; then a selection keeps the screen open and an empty
     * search resets the clear button.
     */
    public boolean selectMode;
    /**
     * Set by onCategorySelected and read by scrollToSelected; the adapter only gets the value held
     * when createAdapter ran.
     */
    public IncomeExpenseCategory selectedCategory;
    public ArrayList<CategoryExpandableGroupViewModel> searchResults;
    public SwipeRefreshLayout categoryRefreshLayout;
    public CustomSearchBolder searchView;
    /**
     * Only onRefreshRequested changes it within this class, to false, so after a pull-to-refresh
     * no later load scrolls to the selection.
     */
    public boolean autoScroll = true;
    /**
     * Registered in initView and removed in onDestroy; each broadcast with the matching action
     * reloads the list through loadData.
     */
    public android.content.BroadcastReceiver dataChangeReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            try {
                // build list when data changed
                loadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onReceive");
            }
        }
    };

    public static IncomeCategoryGridFragment newInstance() {
        IncomeCategoryGridFragment fragment = new IncomeCategoryGridFragment();
        fragment.selectMode = true;
        return fragment;
    }

    public final void scrollToSelected(List<CategoryExpandableGroupViewModel> data) {
        try {
            if (autoScroll) {
                if (selectedCategory == null) {
                    return;
                }
                // Rows from earlier groups' items are added to the group index. Example: groups of
                // 3 and 2 items before a selected group at index 2 make count 5, so the scroll
                // goes to 7; after a match, continue skips adding that group's own items.
                int count = 0;
                for (int i = 0; i < data.size(); i++) {
                    // A category with no parent ID is matched against the groups themselves;
                    // otherwise its ID is looked for among each group's children.
                    if (selectedCategory.getIncomeExpenseCategoryParentID() == null) {
                        if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryID(), data.get(i).getCategory().getIncomeExpenseCategoryID())) {
                            recyclerView.scrollToPosition(i + count);
                            continue;
                        }
                        count += data.get(i).getItems().size();
                    } else {
                        // Each group is one row of the list, its subcategories shown in a grid
                        // inside it, so a subcategory scrolls to its group's row.
                        for (int j = 0; j < data.get(i).getItems().size(); j++) {
                            if (TextUtils.equals(((CategoryExpandableChildViewModel) data.get(i).getItems().get(j)).getCategory().getIncomeExpenseCategoryID(), selectedCategory.getIncomeExpenseCategoryID())) {
                                recyclerView.scrollToPosition(i);
                            }
                        }
                    }

                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryIncomeListEditFragment  scrollToPosition");
        }
    }

    @Override
    public void updateExpenseIncomeCategories(List<CategoryExpandableGroupViewModel> categoryGroups) {
        // Only redraws from the adapter's current items; the passed list is neither stored nor
        // used.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fetchData() {
        // Also run by onRefreshRequested after it turns autoScroll off; selectMode is passed on to
        // the presenter's load.
        presenter.showLoading(selectMode);
    }

    @Override
    public void onItemClick(ListItem item, int potition) {
        try {
            // Only ListItemImpl rows carry a category; other item types are ignored.
            if (item instanceof ListItemImpl) {
                onCategorySelected(((ListItemImpl) item).getCategory());
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryIncomeListEditFragmentGrid showFormDetail");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.categoryIncomeList;
    }

    @Override
    public int getLayoutId() {
        return 2131493276;
    }

    @Override
    public CategoryIncomeListContract createPresenter() {
        return new CategoryPresenterImpl(this);
    }

    private void onRefreshRequested() {
        // Turned off before reloading so the refreshed list stays where the user scrolled instead
        // of jumping to the selection.
        autoScroll = false;
        fetchData();
    }

    @Override
    public void initViews(View view) {
        try {
            // init data variable
            searchResults = new ArrayList<>();

            // init view
            initView(view);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament fragmentGettingStarted");
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        CategoryListAdapter adapter = new CategoryListAdapter(getContext(), this);
        // The adapter gets the selection as of now; later changes to selectedCategory are not
        // pushed to it here.
        adapter.setSelectedCategory(selectedCategory);
        return adapter;
    }

    @Override
    public void fillData(List<CategoryExpandableGroupViewModel> data, boolean isRefreshData) {
        try {
            // When the fragment is not visible the whole result is dropped, spinner stop included;
            // inside, the rows are filled before scrollToSelected so the scroll targets rows that
            // exist.
            if (isVisible()) {
                // completed refresh data
                categoryRefreshLayout.setRefreshing(false);

                // fill data to recycleview
                afterLoadedDataSuccess(buildListData(data));

                // save category groups
                categoryGroups = data;

                // clear search text
                searchView.setText("");

                // update clear button in search view
                updateSearchButton("");

                // scroll to selected category when first open
                scrollToSelected(data);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament fillData");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so no reload is triggered after the fragment is
        // destroyed.
        try {
            // unregister receive data
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangeReceiver);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }

    public final List<ListItem> buildListData(List<CategoryExpandableGroupViewModel> categoryGroups) {
        List<ListItem> arr = new ArrayList<>();
        // An exception mid-loop returns the rows built so far; a null group list throws at the
        // loop, is logged, and yields an empty list.
        try {
            for (CategoryExpandableGroupViewModel categoryGroup : categoryGroups) {
                // Each group becomes a single row holding its category, view type and child
                // categories.
                ListItemImpl listItem = new ListItemImpl();
                listItem.setCategory(categoryGroup.getCategory());
                listItem.setViewType(categoryGroup.getViewType());
                listItem.setCategories(categoryGroup.getCategories());
                arr.add(listItem);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFramentV2 buildListData");
        }
        return arr;
    }

    public final void onCategorySelected(IncomeExpenseCategory category) {
        // A null category is ignored, keeping the previous selection.
        if (category == null) {
            return;
        }
        try {
            // update selected category
            this.selectedCategory = category;

            // callback event when click item category
            if (listener != null) {
                // add event to firebase when select income category
                Bundle bundle = new Bundle();

                // hay dùng
                bundle.putString("Hay_dùng", String.valueOf(false));

                // hạng mục
                bundle.putString("Hạng_mục", "Thu");

                // This event is logged only when a listener is set, just before the listener gets
                // the category.
                CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundle);

                // callback category when user select
                listener.onCategoryClick(category);
            }

            // The listener runs before onBack, so it has the category before the screen is left;
            // in selectMode the screen stays.
            if (!selectMode)
                onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament callBackWhenItemOnClicked");
        }
    }

    @Override
    public void onCategoryClick(IncomeExpenseCategory category, boolean isUserFrequent) {
        try {
            // A frequent pick logs this event here and, when a listener is set, a second one in
            // onCategorySelected.
            if (isUserFrequent) {
                // add event to firebase when a frequently used category is selected
                Bundle bundle = new Bundle();

                // hạng mục
                bundle.putString("Hạng_mục", "Chi");

                // hay dùng
                bundle.putString("Hay_dùng", String.valueOf(true));

                CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundle);
            }

            onCategorySelected(category);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryIncomeListEditFragment onClickItemCategory");
        }
    }

    public final void initView(View view) {
        try {
            categoryRefreshLayout = view.findViewById(R.id.refreshLayout);
            searchView = view.findViewById(R.id.searchView);
            searchView.setOnTouchListener(clearTouchListener);
            searchView.setValueChangedListener(searchTextListener);
            searchView.editText.setOnEditorActionListener(editorActionListener);
            // The spinner shows from the start; fillData turns it off once data arrives.
            categoryRefreshLayout.setRefreshing(true);
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangeReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            categoryRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
            // Scrolling the list either way hides the keyboard opened by the search box.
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
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament initView");
        }
    }

    public View.OnTouchListener clearTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only the finger lift is handled; returning false for other actions lets the view
            // process them normally.
            if (event.getAction() != MotionEvent.ACTION_UP)
                return false;
            // Index 2 is the right-hand drawable; the touch hits it when its raw X is at least the
            // view's right edge minus a dimension from resources and the drawable width. Example:
            // right 1000, dimension 24 and width 48 accept X from 928.
            if (searchView.editText.getCompoundDrawables()[2] != null && (
                    event.getRawX() >= (searchView.getRight() -
                            getActivity().getResources().getDimensionPixelOffset(2131165855) -
                            searchView.editText.getCompoundDrawables()[2].getBounds().width()))) {
                // This tag value leaves the touch to the view; any other tag, such as the 0 or the
                // drawable ID updateSearchButton sets, clears the text and consumes the touch.
                if (((Integer) searchView.getTag()).intValue() == 2131233193) {
                    return false;
                } else {
                    searchView.setText("");
                    return true;
                }
            } else
                return false;
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Enter from a key event or the Done action hides the keyboard; returning false lets
            // the text view run its default handling too.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                CommonUtils.hideSoftKeyboard(searchView);
            }
            return false;
        }
    };

    public CustomSearchBolder.OnValueChangedListener searchTextListener = new CustomSearchBolder.OnValueChangedListener() {
        @Override
        public void onValueChanged(String text) {
            try {
                // Reads and trims the view's own text instead of the callback argument, so
                // surrounding spaces never reach the presenter.
                String searchText = searchView.getText().toString().trim();

                // update button clear search text
                updateSearchButton(searchText);

                // binding result
                presenter.showCategories(categoryGroups, searchResults, searchText);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryExpenseListFrament afterTextChanged");
            }
        }

        @Override
        public void onClear() {

        }
    };

    public final void updateSearchButton(String searchText) {
        try {
            // Empty text outside selectMode changes nothing; in selectMode it sets the clear
            // button image and tag 0, which clearTouchListener treats as clearable.
            if (searchText.isEmpty()) {
                if (selectMode) {
                    searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(2131233163, getContext().getTheme()));
                    searchView.setTag(0);
                }
            } else {
                searchView.iconView.setImageDrawable(getContext().getResources().getDrawable(2131233163, getContext().getTheme()));
                searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(2131233011, getContext().getTheme()));
                // Storing the drawable ID as the tag is how clearTouchListener later reads this
                // state.
                searchView.setTag(2131233011);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament updateSearchRightButton");
        }
    }

    @Override
    public void fillSearchResults(CategoryModel.IncomeCategoryChangedEvent event) {
        // The event's contents are unused; it only has to be non-null for the rows to be rebuilt
        // from searchResults.
        if (event != null) {
            try {
                //fill result to list search
                if (searchResults == null)
                    searchResults = new ArrayList<>();

                // update search result list
                adapter.setItems(buildListData(searchResults));

                // notify data change
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryExpenseListFrament fillResultSearchCategory");
            }
        }
    }

    public void setListener(CategoryActionListener listener) {
        this.listener = listener;
    }
}
