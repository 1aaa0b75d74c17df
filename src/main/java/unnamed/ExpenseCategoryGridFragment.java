/*
 * Shows expense categories as a list the user can search and pick from. initViews sets up the
 * lists and listeners, fetchData asks the presenter for categories, and the answer comes back
 * through fillData. fillData switches to the UI thread before applyResults builds list items,
 * keeps the full result in groups for searching and scrolls to the selected category. Typing in
 * the search box sends groups and filteredGroups to the presenter, and fillResultSearchCategory
 * later shows filteredGroups. A local broadcast of category changes triggers a reload; initView
 * registers the receiver and onDestroy removes it.
 */
package unnamed;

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
import v2.mvp.ui.category.expense.CategoryExpenseListPresenter;
import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ExpenseCategoryGridFragment extends BaseListFragment<ListItem, CategoryExpenseListContract> implements CategoryExpenseListView, CategoryListAdapter.CategoryItemListener {
    public SwipeRefreshLayout swipeRefresh;
    public CustomSearchBolder searchView;

    /**
     * When false, picking a category also calls onBack; newInstance sets it to true so the screen
     * stays open after a pick. It is also passed to the presenter on every load.
     */
    public boolean selectMode;
    public boolean noData;
    /**
     * Compared with a fixed key in initViews to decide fromTransaction, so it must be set before
     * initViews runs to have any effect.
     */
    public String sourceScreen;
    public boolean fromTransaction = false;
    /**
     * Last picked category; handed to the adapter in createAdapter and used by
     * scrollToSelectedCategory to find the row to show.
     */
    public IncomeExpenseCategory selectedCategory;
    /**
     * Full result of the last load, kept as the source list for searches.
     */
    public List<CategoryExpandableGroupViewModel> groups;
    /**
     * Search result list handed to the presenter together with groups and later shown by
     * fillResultSearchCategory.
     */
    public ArrayList<CategoryExpandableGroupViewModel> filteredGroups;
    public CategoryActionListener selectionListener;
    public boolean autoLoad = true;
    /**
     * Turned off by a pull-to-refresh so a manual reload keeps the current scroll position instead
     * of jumping to the selection.
     */
    public boolean needScrollToSelected = true;

    public static ExpenseCategoryGridFragment newInstance() {
        ExpenseCategoryGridFragment fragment = new ExpenseCategoryGridFragment();
        fragment.selectMode = true;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expense_category_grid;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.categoryExpenseList;
    }

    @Override
    public CategoryExpenseListContract createPresenter() {
        return new CategoryExpenseListPresenter(this);
    }

    @Override
    public void initViews(View view) {
        try {
            groups = new ArrayList<>();
            filteredGroups = new ArrayList<>();
            // TextUtils.equals is null-safe, so the null check only shortens the test;
            // fromTransaction stays false when no source screen was set.
            fromTransaction = sourceScreen != null && TextUtils.equals(sourceScreen, "Key_Type_Category_From_Transaction");
            initView(view);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fragmentGettingStarted");
        }
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            if (item instanceof ListItemImpl) {
                onCategorySelected(((ListItemImpl) item).getCategory());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListEditFramentGrid showFormDetail");
        }
    }

    /**
     * khởi tạo view
     */
    public final void initView(View view) {
        try {
            swipeRefresh = view.findViewById(R.id.swipeRefresh);
            searchView = view.findViewById(R.id.searchView);
            searchView.setOnTouchListener(searchTouchListener);
            searchView.setValueChangedListener(searchChangeListener);
            searchView.editText.setOnEditorActionListener(searchActionListener);
            // Shows the spinner before the first load; applyResults turns it off when results
            // arrive.
            swipeRefresh.setRefreshing(true);
            // Registered on the application context; onDestroy unregisters this same receiver
            // instance, so the two calls must stay paired.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(reloadReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            swipeRefresh.setOnRefreshListener(() -> {
                onRefreshRequested();
            });
            // A scroll in either direction hides the soft keyboard of the search box.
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

    @Override
    public void fetchData() {
        try {
            // Both flags are read at call time, so the presenter always gets their current values.
            presenter.loadExpenseCategories(selectMode,fromTransaction);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament excuteLoadData");
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // The adapter receives the selection only when it is created; later changes to
        // selectedCategory do not reach it through this method.
        CategoryListAdapter adapter = new CategoryListAdapter(getContext(), this);
        adapter.setSelectedCategory(selectedCategory);
        return adapter;
    }

    @Override
    public void showSortedData(List<CategoryExpandableGroupViewModel> data) {
        adapter.setItems(buildListData(data));
    }

    /**
     * bắt sự kiện yêu cầu tải lại dữ liệu từ broadcast
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // loadData is inherited; an exception is logged so a failed reload does not
                // propagate out of the broadcast callback.
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onReceive");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(reloadReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onDestroy");
        }
    }

    @Override
    public void fillData(List<CategoryExpandableGroupViewModel> categoryExpandableGroupViewModels, boolean isSuccess) {
        try {
            // Results can arrive after the fragment is detached; with no activity the data is
            // dropped.
            if (getActivity() == null) {
                return;
            }
            // runOnUiThread makes the view updates in applyResults happen on the main thread
            // whichever thread calls fillData.
            getActivity().runOnUiThread(() -> {
                applyResults(isSuccess, categoryExpandableGroupViewModels);
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament fillData");
        }
    }

    /**
     * tạo gioe dữ liệu cho listView
     */
    public final List<ListItem> buildListData(List<CategoryExpandableGroupViewModel> listItems) {
        // Maps each group one-to-one to a ListItemImpl carrying its category, view type and child
        // categories. An exception, including one from a null input list, is logged and the items
        // built so far are returned, so callers always get a non-null list.
        List<ListItem> listData = new ArrayList<>();
        try {
            for (CategoryExpandableGroupViewModel categoryExpandableGroupViewModel : listItems) {
                ListItemImpl  itemImpl = new ListItemImpl();
                itemImpl.setCategory(categoryExpandableGroupViewModel.getCategory());
                itemImpl.setViewType(categoryExpandableGroupViewModel.getViewType());
                itemImpl.setCategories(categoryExpandableGroupViewModel.getCategories());
                listData.add(itemImpl);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFramentV2 buildListData");
        }
        return listData;
    }

    /*
     *   bind dữ liệu cho grid view
     * */
    private void applyResults(boolean isSuccess, List<CategoryExpandableGroupViewModel> data) {
        try {
            swipeRefresh.setRefreshing(false);
            // noData reflects only the success flag, not whether the list is empty.
            noData = !isSuccess;
            afterLoadedDataSuccess(buildListData(data));
            // groups is replaced only after the adapter is filled, and becomes the base for later
            // searches.
            groups = data;
            // Clearing the search text drops any filter the user typed before the reload.
            searchView.setText("");
            scrollToSelectedCategory(data);

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament  run");
        }
    }

    /**
     * scroll grid to select category
     */
    public final void scrollToSelectedCategory(List<CategoryExpandableGroupViewModel> listData) {
        try {
            // Skipped after a manual refresh and when nothing is selected.
            if (!needScrollToSelected) {
                return;
            }
            if (selectedCategory == null) {
                return;
            }
            // Turns the selected category into an adapter position. For a top-level selection (no
            // parent ID), each non-matching group adds its child count, and the match scrolls to
            // its index plus that sum: with groups of 3 and 2 children before it, the third group
            // goes to 2 + 5 = 7. For a child selection, each group first adds its child count,
            // then a matching child scrolls to that sum minus 2: a match in a first group of 4
            // children scrolls to 2. Groups with a null category are skipped and add nothing.
            int scrollPosition = 0;
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).getCategory() != null) {
                    if (selectedCategory.getIncomeExpenseCategoryParentID() == null)
                    {
                        if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryID(), listData.get(i).getCategory().getIncomeExpenseCategoryID()))
                        {
                            recyclerView.scrollToPosition(i +scrollPosition);
                        }
                        else {
                            scrollPosition+=listData.get(i).getItems().size();
                        }
                    }
                    else {
                        {
                            scrollPosition+=listData.get(i).getItems().size();
                            for (int j = 0; j < listData.get(i).getItems().size(); j++) {
                                if (TextUtils.equals(((CategoryExpandableChildViewModel) listData.get(i).getItems().get(j)).getCategory().getIncomeExpenseCategoryID(), selectedCategory.getIncomeExpenseCategoryID())) {
                                         recyclerView.scrollToPosition(scrollPosition-2);
                                    }
                                }
                            }
                        }
                    }
                }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament  scrollToPosition");
        }
    }

    @Override
    public void onCategoryClick(IncomeExpenseCategory category, boolean isSelectToTransaction) {
        try {
            // Records an analytics event with fixed parameters, then handles the pick like an item
            // click.
            Bundle bundle = new Bundle();
            bundle.putString("Hạng_mục", "Chi");
            bundle.putString("Hay_dùng", String.valueOf(Boolean.TRUE));
            CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundle);
            onCategorySelected(category);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament  onClickItemCategory");
        }
    }

    /**
     * lưu hạng mục được chọn và thông báo cho listener
     */
    public final void onCategorySelected(IncomeExpenseCategory category) {
        try {
            // A null category is ignored without notifying anyone.
            if (category == null) {
                return;
            }
            selectedCategory = category;
            // The listener is optional; the selection is stored even when none is set.
            if (selectionListener != null) {
                selectionListener.onCategoryClick(category);
            }
            if (!selectMode) {
                onBack();
        }
    } catch (Exception ex) {
            CommonUtils.logException(ex, "CategoryExpenseListFrament callBackWhenItemOnClicked");
        }
    }

    /*
     * bắt sự kiện swiperefresh được gọi
     *  */
    private void onRefreshRequested() {
        // needScrollToSelected is not set back to true anywhere in this class, so this load and
        // all later ones skip the jump to the selection.
        needScrollToSelected = false;
        fetchData();
    }
    /**
     * xóa nội dung tìm kiếm khi chạm vào nút bên phải
     */
    public View.OnTouchListener searchTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a finger lift is handled; other actions return false so the edit text processes
            // them normally.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one there is
                // nothing to tap.
                if (searchView.editText.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Treats the touch as hitting the right button when its raw screen X lies within
                // the drawable's width plus a size_36x margin of the search view's right edge.
                if (event.getRawX() >= (searchView.getRight() - getActivity().getResources().getDimensionPixelOffset(R.dimen.size_36x) - searchView.editText.getCompoundDrawables()[2].getBounds().width())) {
                    // Clears the text and consumes the event unless the view's tag holds this
                    // particular value; updateSearchRightButton sets the tag to 0 or to the delete
                    // drawable's id.
                    if ((int) searchView.getTag() != 2131233193) {
                        searchView.setText("");
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * ẩn bàn phím khi nhấn enter hoặc done
     */
    public TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Enter from a hardware key or the Done IME action hides the keyboard; both branches
            // return false so the default editor action still runs.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                CommonUtils.hideSoftKeyboard(searchView);
                return false;
            }
            return false;
        }
    };

    /**
     * thay đổi icon bên phải khi tìm kiếm
     */
    public final void updateSearchRightButton(String textSearch) {
        {
            ///gán icon cho nút bên phải khi bắt đầu nhập giá trị thì hiện x để xóa,nếu ko có dữ liệu để xóa thì hiện mũi tên để thu bàn phím
            try {
                // Empty text shows the expand icon and tags the view 0 only in selectMode;
                // otherwise the icons and tag are left as they were. Non-empty text shows the
                // delete icon and tags the view with that drawable's id, which the touch listener
                // reads.
                if (textSearch.isEmpty()) {
                    if (selectMode) {
                        searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_small, getContext().getTheme()));
                        searchView.setTag(0);
                    }
                } else {
                    searchView.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_expand_small, getContext().getTheme()));
                    searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.delete_text_search, getContext().getTheme()));
                    searchView.setTag(R.drawable.delete_text_search);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryExpenseListFrament updateSearchRightButton");
            }
        }
    }
    /**
     * tìm kiếm theo text
     */
    public CustomSearchBolder.OnValueChangedListener searchChangeListener = new CustomSearchBolder.OnValueChangedListener() {
        @Override
        public void onValueChanged(String newText) {
            try {
                // The argument is replaced by the trimmed current text of the search view, so
                // leading or trailing spaces never reach the search.
                newText = searchView.getText().toString().trim();
                updateSearchRightButton(newText);
                // groups is the full last load, and filteredGroups is the list the search result
                // is later shown from.
                presenter.searchCategory(groups, filteredGroups, newText);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryExpenseListFrament afterTextChanged");
            }
        }
        @Override
        public void onClear() {
        }
    };

    @Override
    public void fillResultSearchCategory(CategoryModel.ExpenseCategoryChangedEvent model) {
        // The event object is only checked for null; the items shown come from filteredGroups.
        if (model != null) {
            try {
                // Recreated when null so the loop and the adapter never get a null list.
                if (filteredGroups == null) {
                    filteredGroups = new ArrayList<>();
                }

                ArrayList<CategoryExpandableGroupViewModel> list = new ArrayList<>();
                // While search text is present, an entry is dropped when its title equals the
                // title of the entry kept just before it, so only back-to-back repeats go: titles
                // A, A, B, A become A, B, A.
                if (!TextUtils.isEmpty(searchView.getText())) {
                    String title = "";
                    for (CategoryExpandableGroupViewModel viewModel : filteredGroups) {
                        if(!TextUtils.equals(viewModel.getTitle(), title) ){
                            list.add(viewModel);
                            title = viewModel.getTitle();
                        }
                    }
                } else {
                    // With no search text the filtered list is shown unchanged.
                    list = filteredGroups;
                }
                adapter.setItems(buildListData(list));
                // notifyDataSetChanged follows setItems to redraw every row.
                adapter.notifyDataSetChanged();

            } catch (Exception ex) {
                CommonUtils.logException(ex, "CategoryExpenseListFrament fillResultSearchCategory");

            }
        }
    }

    /**
     * Must be set before the user picks a category for onCategorySelected to forward the pick.
     */
    public void setSelectionListener(CategoryActionListener listener) {
        this.selectionListener = listener;
    }
}
