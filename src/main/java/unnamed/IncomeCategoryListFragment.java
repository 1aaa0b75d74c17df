/*
 * Shows income categories as expandable groups, with a search box and pull-to-refresh. loadData
 * asks the presenter to load, and the presenter answers through fillData, which stores the full
 * list, resets the search and scrolls to the selection. Typing passes the stored list, the shared
 * searchResults list and the query to the presenter, and fillSearchResults then displays
 * searchResults. Group and child taps both reach callBackWhenItemOnClicked. A local "category data
 * changed" broadcast triggers a refresh; it is registered in initView and unregistered in
 * onDestroy.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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

public class IncomeCategoryListFragment extends BaseExpandableFragment<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel, CategoryIncomeListContract> implements CategoryGroupListView {

    public SwipeRefreshLayout swipeRefresh;
    public CustomSearchBolder searchView;

    /**
     * Full list from the last fillData and the source the presenter searches. It is null until the
     * first fillData.
     */
    public List<CategoryExpandableGroupViewModel> groups;
    /**
     * List object handed to the presenter on every search and shown by fillSearchResults. It is
     * created in initViews.
     */
    public ArrayList<CategoryExpandableGroupViewModel> searchResults;
    /**
     * Set to true only by newInstance. It changes the adapter, the presenter's loading, the
     * empty-search icon, and whether picking a category closes the screen.
     */
    public boolean isSelectMode;

    /**
     * Passed to the adapter only when the adapter is created. It is also the target of
     * scrollToSelectedCategory.
     */
    public IncomeExpenseCategory selectedCategory;
    /**
     * Swipe refresh sets this to false and nothing sets it back, so after a manual refresh later
     * loads no longer jump to the selection.
     */
    public boolean shouldScrollToSelection = true;

    /**
     * Exceptions are logged, so a failed reload cannot escape the broadcast callback.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                refreshData();
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onReceive");
            }
        }

    };

    public CategoryActionListener selectionListener;

    public void setSelectionListener(CategoryActionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public View.OnTouchListener clearTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Index of the right-hand drawable in getCompoundDrawables, which returns left, top,
            // right, bottom.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (searchView.editText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
                    // Hit test for the right icon: the touch counts when its x reaches the view's
                    // right edge minus the margin minus the icon width. For example, right 1000,
                    // margin 16 and width 48 give x ≥ 936.
                    if (event.getRawX() >= (searchView.getRight() - getActivity().getResources().getDimensionPixelOffset(R.dimen.search_margin_right) - searchView.editText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        // Chạm vào icon bên phải thì xóa nội dung tìm kiếm
                        if (((Integer) searchView.getTag()) != 2131233193) {
                            searchView.setText("");
                            // Consumes the touch that cleared the text.
                            return true;
                        }
                    }
                }
            }
            // Other touches fall through to normal handling.
            return false;
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Either a hardware Enter key or the IME Done action hides the keyboard.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                CommonUtils.hideSoftKeyboard(searchView);
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        }
    };

    /**
     * Turns off scroll-to-selection before reloading, so a pull-to-refresh keeps the current
     * scroll.
     */
    private void refreshFromSwipe() {
        shouldScrollToSelection = false;
        loadData();
    }

    public CustomSearchBolder.OnValueChangedListener searchTextWatcher = new CustomSearchBolder.OnValueChangedListener() {
        @Override
        public void onValueChanged(String text) {
            try {
                // Reads and trims the box's current text instead of the callback argument, so a
                // query of only spaces counts as empty.
                String textSearch = searchView.getText().toString().trim();
                updateSearchIcon(textSearch);
                presenter.showCategories(groups, searchResults, textSearch);
            } catch (Exception e) {
                CommonUtils.logException(e, "CategoryExpenseListFrament afterTextChanged");
            }
        }

        @Override
        public void onClear() {
        }
    };

    public static IncomeCategoryListFragment newInstance() {
        IncomeCategoryListFragment fragment = new IncomeCategoryListFragment();
        fragment.isSelectMode = true;
        return fragment;
    }

    /**
     * Same reload as the broadcast receiver, with failures logged.
     */
    public void reloadData() {
        try {
            refreshData();
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament reloadData");
        }
    }

    public final void initView(View view) {
        try {
            swipeRefresh = view.findViewById(R.id.swipeRefresh);
            searchView = view.findViewById(R.id.scrollView);
            searchView.setOnTouchListener(clearTextTouchListener);
            searchView.setValueChangedListener(searchTextWatcher);
            searchView.editText.setOnEditorActionListener(editorActionListener);
            // The spinner stays on until fillData turns it off.
            swipeRefresh.setRefreshing(true);
            //Đăng ký broadcast event
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                    new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            swipeRefresh.setOnRefreshListener(this::refreshFromSwipe);
            // Scrolling either way hides the keyboard.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboardInputDevice(searchView);
                }

                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboardInputDevice(searchView);
                }
            });

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament initView");
        }
    }

    @Override
    public BaseExpandableAdapter<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel> createAdapter() {
        // Starts empty; rows arrive later through setGroups.
        CategoryTreeAdapter adapter = new CategoryTreeAdapter(new ArrayList<>(), getContext(), isSelectMode);
        adapter.setSelectedCategory(selectedCategory);
        return adapter;
    }

    @Override
    public void initViews(View view) {
        try {
            // Created before initView wires the search listener, which passes this list to the
            // presenter.
            searchResults = new ArrayList<>();
            initView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fragmentGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.categoryIncomeList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_expanded_list_fragment;
    }

    @Override
    public CategoryIncomeListContract createPresenter() {
        return new CategoryPresenterImpl(this);
    }

    @Override
    public void loadData() {
        // Results come back asynchronously through fillData.
        presenter.showLoading(isSelectMode);
    }

    @Override
    public void updateExpenseIncomeCategories(List<CategoryExpandableGroupViewModel> groups) {
        // Replaces the displayed rows only. The stored groups and the search text are left as they
        // are.
        adapter.setGroups(groups);
    }

    public final void callBackWhenItemOnClicked(IncomeExpenseCategory category) {
        // A null category is ignored.
        if (category == null) return;
        try {
            selectedCategory = category;
            if (selectionListener != null) {
                // The analytics event and the listener call happen only when a listener is set.
                Bundle bundlePut = new Bundle();
                bundlePut.putString("Hay_dùng", String.valueOf(false));
                bundlePut.putString("Hạng_mục", "Thu");
                CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundlePut);
                selectionListener.onCategoryClick(category);
            }
            // In select mode the screen stays open after a pick; otherwise it goes back.
            if (!isSelectMode) {
                onBack();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament callBackWhenItemOnClicked");
        }
    }

    @Override
    public void fillData(List<CategoryExpandableGroupViewModel> groups, boolean isContainCategoryChild) {
        try {
            // Results that arrive while the fragment is not visible are dropped entirely,
            // including stopping the spinner.
            if (!isVisible())
                return;
            swipeRefresh.setRefreshing(false);
            ((CategoryTreeAdapter) adapter).setPinned(false);
            bindData(groups);
            // Stored so that later searches run against this freshly loaded list.
            this.groups = groups;
            searchView.setText("");
            updateSearchIcon("");
            scrollToSelectedCategory(groups);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fillData");
        }
    }

    /**
     * Cuộn danh sách tới mục đã chọn nếu có
     *
     * @param groups Danh sách để tìm
     */
    public final void scrollToSelectedCategory(List<CategoryExpandableGroupViewModel> groups) {
        try {
            if (!shouldScrollToSelection || selectedCategory == null)
                return;

            // Adds up the child counts of the groups before the selected parent. For example, with
            // groups of 3 and 2 children and the selected parent third (i = 2), scrollPosition
            // becomes 5 and the scroll target is 5 + 2 = 7.
            int scrollPosition = 0;
            for (int i = 0; i < groups.size(); i++) {
                // Nếu hạng mục đã chọn là hạng mục cha
                if (selectedCategory.getIncomeExpenseCategoryParentID() == null) {
                    // A parent selection is matched by category id against each group's own
                    // category.
                    if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryID(),
                            groups.get(i).getCategory().getIncomeExpenseCategoryID())) {
                        // The loop does not stop at a match and keeps checking the remaining
                        // groups.
                        recyclerView.scrollToPosition(scrollPosition + i);
                    } else {
                        scrollPosition += groups.get(i).getItems().size();
                    }
                }
                // Nếu là hạng mục con
                else {
                    // The groups load collapsed, one row each, so a child scrolls to its
                    // group's row.
                    for (int j = 0; j < groups.get(i).getItems().size(); j++) {
                        // A child selection is matched by id against each child in every group.
                        if (TextUtils.equals(((CategoryExpandableChildViewModel) groups.get(i).getItems().get(j)).getCategory().getIncomeExpenseCategoryID(), selectedCategory.getIncomeExpenseCategoryID())) {
                            recyclerView.scrollToPosition(i);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryIncomeListEditFragment  scrollToPosition");
        }
    }

    /**
     * Cập nhật icon của ô tìm kiếm
     *
     * @param textSearch Nội dung tìm kiếm
     */
    public final void updateSearchIcon(String textSearch) {
        try {
            // Without a context, which happens once the fragment is detached, there are no
            // resources to load, so nothing is changed.
            if (getContext() == null) return;
            if (textSearch.isEmpty()) {
                // With empty text outside select mode, the icons are left as they were.
                if (isSelectMode) {
                    searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_search, getContext().getTheme()));
                    // Tag 0 marks the empty state.
                    searchView.setTag(0);
                }

            } else {
                searchView.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_search, getContext().getTheme()));
                searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_close, getContext().getTheme()));
                // The close drawable id stored as the tag is read back by clearTextTouchListener
                // to decide whether a tap on the right icon clears the text.
                searchView.setTag(R.drawable.ic_close);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament updateSearchRightButton");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Matches the registration made in initView.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }

    /**
     * Khi nhấn vào một nhóm hạng mục
     *
     * @param item nhóm hạng mục được chọn
     */
    @Override
    public void onGroupSelected(CategoryExpandableGroupViewModel item, int parentId) {
        try {
            // Groups and children go through the same selection path.
            callBackWhenItemOnClicked(item.getCategory());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament onGroupSelected");
        }
    }

    @Override
    public void onChildSelected(CategoryExpandableChildViewModel item, int parentId) {
        try {
            callBackWhenItemOnClicked(item.getCategory());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament onChildSelected");
        }
    }

    @Override
    public void fillSearchResults(CategoryModel.IncomeCategoryChangedEvent searchModel) {
        // A null event is ignored.
        if (searchModel == null) return;
        try {
            ((CategoryTreeAdapter) adapter).setPinned(false);
            if (searchResults == null) {
                searchResults = new ArrayList<>();
            }
            // Shows the searchResults list that was handed to the presenter. The event's contents
            // are not read.
            adapter.setGroups(searchResults);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament fillResultSearchCategory");
        }
    }
}
