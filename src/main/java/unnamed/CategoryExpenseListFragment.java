/*
 * Shows expense categories as an expandable list of groups and children, with a search box and
 * pull-to-refresh, and reports the chosen category to a listener. Data comes either from a list
 * already loaded by SelectedTransactionCategoryActivity or through the presenter. It ends in
 * fillData, which binds the list on the UI thread, clears the search text and scrolls to the
 * selected category. Search text goes to the presenter along with groups and allGroups, and a
 * local broadcast triggers refreshData. newInstance sets the fields that initViews, createAdapter
 * and loadData read later.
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

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomSearchBolder;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class CategoryExpenseListFragment extends BaseExpandableFragment<CategoryExpandableGroupViewModel,CategoryExpandableChildViewModel, CategoryExpenseListContract>
    implements CategoryExpenseListView, CategoryTreeAdapter.OnCategorySelectedListener {
  public SwipeRefreshLayout swipeRefresh;
  public CustomSearchBolder searchView;

  /**
   * The list last bound by fillData (or by loadData's cached path); sorting and searching start
   * from it.
   */
  public List<CategoryExpandableGroupViewModel> groups;
  /**
   * Passed to the presenter with each keyword and shown by fillResultSearchCategory; initViews
   * creates it empty.
   */
  public ArrayList<CategoryExpandableGroupViewModel> allGroups;
  /**
   * When false, each selection also calls onBack; it is passed on to the adapter and to the
   * presenter's load.
   */
  public boolean singleSelect;

  /**
   * Set by fillData to the inverse of its isExpandAll argument.
   */
  public boolean isEmptyState;
  /**
   * True only when filterKey equals the transaction key; computed in initViews and passed to
   * loadExpenseCategories.
   */
  public boolean fromTransaction;
  public IncomeExpenseCategory selectedCategory;

  public String filterKey;
  public boolean showHeader = true;

  /**
   * Cleared by pull-to-refresh so the reloaded list keeps its place instead of jumping to the
   * selection; nothing here sets it back to true.
   */
  public boolean needsScroll = true;
  public boolean expandAll;

  /**
   * When true, fillData does not call scrollToSelected at all.
   */
  public boolean skipScroll;

  public CategoryActionListener selectionListener;
  /**
   * Callback that pull-to-refresh runs instead of loadData; when it is set, loadData may also use
   * the activity's cached list. It is a different field from super.presenter, the contract object.
   */
  public VoidCallback presenter;

  public CategoryExpenseListFragment() {
    fromTransaction = false;
  }

  /**
   * Stores selectedCategory for the adapter and the first scroll, filterKey for the transaction
   * check, and expandAll and presenter for loadData.
   */
  public static CategoryExpenseListFragment newInstance(IncomeExpenseCategory funtionalID, String filterKey,
                                                                  boolean expandAll, VoidCallback presenter, CommonEnum.ListGridMode actionType) {
    CategoryExpenseListFragment fragment = new CategoryExpenseListFragment();
    fragment.selectedCategory = funtionalID;
    fragment.filterKey = filterKey;
    fragment.expandAll = expandAll;
    fragment.presenter = presenter;
    return fragment;
  }
  /**
   * Both lists are created before initView, so search and fillData find them non-null; any
   * exception is logged rather than thrown.
   */
  @Override
  public void initViews(View view) {
    try {
      groups = new ArrayList<CategoryExpandableGroupViewModel>();
      allGroups = new ArrayList<CategoryExpandableGroupViewModel>();
      fromTransaction = filterKey != null && TextUtils.equals(filterKey, "Key_Type_Category_From_Transaction");
      initView(view);

    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament fragmentGettingStarted");
    }
  }

  /**
   * Wires the search listeners and turns the refresh spinner on; the spinner stays on until
   * fillData turns it off.
   */
  public final void initView(View view) {
    try {

      swipeRefresh = view.findViewById(R.id.swipe_refresh);
      searchView = view.findViewById(R.id.sv_search);

      searchView.setOnTouchListener(searchTouchListener);
      searchView.setValueChangedListener(searchTextListener);
      searchView.editText.setOnEditorActionListener(editorActionListener);
      swipeRefresh.setRefreshing(true);

      // Registered on the application context and removed in onDestroy; each broadcast reloads
      // through refreshData.
      LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
          .registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
      swipeRefresh.setOnRefreshListener(this::onRefreshRequested);
      // Scrolling in either direction hides the keyboard for the search box.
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
  public int getLayoutId() {
    return R.layout.fragment_category_list;
  }

  @Override
  public String getScreenName() {
    return FragmentConstants.categoryExpenseList;
  }

  @Override
  public CategoryExpenseListContract createPresenter() {
    return new v2.mvp.ui.category.expense.CategoryExpenseListPresenter(this);
  }

  /**
   * Turns off the jump to the selection before reloading, so the refreshed list does not scroll;
   * when the callback is set it replaces loadData.
   */
  private void onRefreshRequested() {
    needsScroll = false;
    if(presenter != null) {
      presenter.call();
    } else {
      loadData();
    }
  }

  @Override
  public void loadData() {
    try {
      // In the selection activity (the refresh callback), the list it has just loaded is shown;
      // elsewhere the list loads through the presenter, so a saved or deleted category shows.
      if (presenter != null && SelectedTransactionCategoryActivity.getExpenseCategories() != null) {
        fillData(groups = SelectedTransactionCategoryActivity.getExpenseCategories(),expandAll);
      } else
        super.presenter.loadExpenseCategories(singleSelect, fromTransaction);
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament excuteLoadData");
    }
  }

  /**
   * Starts with an empty list, which bindData and setGroups fill later; the selected category goes
   * to the adapter from the start.
   */
  @Override
  public BaseExpandableAdapter<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel> createAdapter() {
    ArrayList<CategoryExpandableGroupViewModel> list = new ArrayList<CategoryExpandableGroupViewModel>();
    CategoryTreeAdapter adapter = new CategoryTreeAdapter(list, getContext(), singleSelect, this);
    adapter.setSelectedCategory(selectedCategory);
    return adapter;
  }

  /**
   * Safe to call from a worker thread because all view work is posted to the UI thread; if the
   * fragment has no activity, nothing happens. The steps run in order: bind the list, replace
   * groups, clear the search text, then scroll within the new groups.
   */
  @Override
  public void fillData(final List<CategoryExpandableGroupViewModel> newGroups, final boolean isExpandAll) {
    try {
      if (getActivity() != null) {
        getActivity().runOnUiThread(() -> {
          try {
            swipeRefresh.setRefreshing(false);
            isEmptyState = !isExpandAll;
            ((CategoryTreeAdapter) adapter).setPinned(false);
            bindData(newGroups);
            groups = newGroups;
            searchView.setText("");

            if (!skipScroll) {
              scrollToSelected(groups);
            }
          } catch (Exception e) {
            CommonUtils.logException(e, "CategoryExpenseListFrament  run");
          }
        });
      }

    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament fillData");
    }
  }

  /**
   * @Desc : Scroll list den vi tri select
   */
  public final void scrollToSelected(List<CategoryExpandableGroupViewModel> listData) {
    try {
      // Runs only while needsScroll holds and a category is selected; a group with a null category
      // is skipped and adds nothing to the offset.
      if (needsScroll && selectedCategory != null) {
        // Counts the child rows of earlier groups; adding the group index i counts their header
        // rows, as if every group were expanded.
        int scrollToPositon = 0;
        for (int i = 0; i < listData.size(); i++) {
          if (listData.get(i).getCategory() != null) {
            // A category with no parent is matched against group headers; otherwise it is looked
            // for among each group's children.
            if (selectedCategory.getIncomeExpenseCategoryParentID() == null) {
              if (TextUtils.equals(selectedCategory.getIncomeExpenseCategoryID(),
                  listData.get(i).getCategory().getIncomeExpenseCategoryID())) {
                // Example: groups with 3 and 2 children, selected is the third group, so i = 2 and
                // the offset is 5, giving row 7 (headers at 0 and 4, children at 1-3 and 5-6).
                recyclerView.scrollToPosition(i + scrollToPositon);
              } else {
                scrollToPositon += listData.get(i).getItems().size();
              }
            } else {
              // A child's position is its group's header position plus one plus its index in the
              // group; this group's children are counted after the match is checked.
              for (int j = 0; j < listData.get(i).getItems().size(); j++) {
                if (TextUtils.equals(((CategoryExpandableChildViewModel) listData.get(i).getItems().get(j)).getCategory()
                    .getIncomeExpenseCategoryID(), selectedCategory.getIncomeExpenseCategoryID())) {
                  // Example: group 0 has 3 children and the selection is child 1 of group 1: 1 + 3
                  // + 1 + 1 = 6, the row after header 4 and child 0 at 5.
                  recyclerView.scrollToPosition(i + scrollToPositon + 1 + j);
                }
              }
              scrollToPositon += listData.get(i).getItems().size();

            }

          }

        }
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament  scrollToPosition");
    }

  }

  /**
   * Sorts the currently bound groups through the presenter.
   */
  public void sortCategories(CommonEnum.CategorySortOrder byAbc) {
    try {
      super.presenter.sortCategories(groups, byAbc);
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament sortCategory");
    }
  }

  @Override
  public void fillResultSearchCategory(CategoryModel.ExpenseCategoryChangedEvent event) {

    // A null event changes nothing; otherwise the list shown always comes from allGroups, not from
    // the event.
    if (event != null) {
      try {
        ((CategoryTreeAdapter) adapter).setPinned(false);
        if (allGroups == null) allGroups = new ArrayList<CategoryExpandableGroupViewModel>();

        List<CategoryExpandableGroupViewModel> data;
        // With an empty search box all of allGroups is shown; with a keyword, a group is dropped
        // when its title equals the title of the group before it.
        if (TextUtils.isEmpty(searchView.getText())) {
          data = allGroups;
        } else {
          data = new ArrayList<CategoryExpandableGroupViewModel>();
          // Only neighbours are compared. Example: titles A, A, B, A give A, B, A.
          String currentGroupName = "";
          for (CategoryExpandableGroupViewModel group : allGroups) {
            if (!TextUtils.equals(group.getTitle(), currentGroupName)) {
              data.add(group);
              currentGroupName = group.getTitle();
            }
          }
        }

        adapter.setGroups(data);
      } catch (Exception e) {
        CommonUtils.logException(e, "CategoryExpenseListFrament fillResultSearchCategory");
      }
    }
  }

  public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        // Exceptions from refreshData are logged, so a failed reload does not escape the receiver.
        refreshData();
      } catch (Exception e) {
        CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onReceive");
      }
    }
  };

  /**
   * A finger lifted over the right-hand compound drawable of the search text clears the text and
   * consumes the touch; any other touch is passed on.
   */
  public View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP && searchView.editText.getCompoundDrawables()[2] != null) {
        // The hit zone starts at the view's right edge minus small_spacing minus the drawable's
        // width. Example: right 1000, spacing 16, drawable 48 wide gives x >= 936.
        if (event.getRawX() >= searchView.getRight() -
            getActivity().getResources().getDimensionPixelOffset(R.dimen.small_spacing)
            - searchView.editText.getCompoundDrawables()[2].getBounds().width()) {
          if ((int) searchView.getTag() != 2131233193) {
            searchView.setText("");
            return true;
          }
        }
      }
      return false;
    }
  };

  public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Enter or IME Done only hides the keyboard; returning false still lets the default editor
      // action run.
      if ((event != null
          && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
          || (actionId == EditorInfo.IME_ACTION_DONE)) {
        CommonUtils.hideSoftKeyboard(searchView);
      }
      return false;
    }
  };

  /**
   * Public entry to refreshData that logs exceptions instead of throwing them.
   */
  public void reloadData() {
    try {

      refreshData();
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament reloadData");
    }
  }

  public CustomSearchBolder.OnValueChangedListener searchTextListener = new CustomSearchBolder.OnValueChangedListener() {
    @Override
    public void onClear() {

    }

    @Override
    public void onValueChanged(String s) {
      try {
        // Reads the trimmed text from the view rather than using s, updates the icon, then passes
        // groups, allGroups and the keyword to the presenter.
        String keyword = searchView.getText().toString().trim();
        updateSearchIcon(keyword);
        CategoryExpenseListFragment.super.presenter.searchCategory(groups, allGroups, keyword);
      } catch (Exception e) {
        CommonUtils.logException(e, "CategoryExpenseListFrament afterTextChanged");
      }
    }
  };

  /**
   * An empty keyword sets the clear button back to the search icon with tag 0, but only in
   * single-select mode. A non-empty keyword sets the icon view and tags the view with the
   * action_close drawable ID, which the touch listener reads back as an int.
   */
  public final void updateSearchIcon(String keyword) {
    try {
      if (keyword.isEmpty()) {
        if (singleSelect) {
          searchView.clearButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_search));
          searchView.setTag(0);
        }
      } else {
        searchView.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_search));
        searchView.setTag(R.drawable.action_close);
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament updateSearchRightButton");
    }
  }

  /**
   * Puts the list into the adapter without updating groups, so a later sort or search starts from
   * the list bound before.
   */
  @Override
  public void showSortedData(List<CategoryExpandableGroupViewModel> data) {
    adapter.setGroups(data);
  }


  /**
   * Null categories are ignored. The listener is told first; then, unless singleSelect is set,
   * onBack runs, so the listener sees the choice before the screen closes.
   */
  public final void notifySelected(IncomeExpenseCategory category) {
    try {
      if (category != null) {
        selectedCategory = category;
        if (selectionListener != null) {
          selectionListener.onCategoryClick(selectedCategory);
        }
        if (!singleSelect) {
          onBack();
        }
      }
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament callBackWhenItemOnClicked");
    }
  }

  /**
   * Logs the same analytics event as onChildSelected, but with the second flag TRUE, then passes
   * the category on.
   */
  @Override
  public void onCategorySelected(IncomeExpenseCategory category) {
    try {
      Bundle bundleEvent = new Bundle();
      bundleEvent.putString("Hạng_mục", "Chi");
      bundleEvent.putString("Hay_dùng", String.valueOf(Boolean.TRUE));
      CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundleEvent);
      notifySelected(category);
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament  onClickItemCategory");
    }
  }

  @Override
  public void onChildSelected(CategoryExpandableChildViewModel child,int parentPosition) {

    try {
      Bundle bundleEvent = new Bundle();
      bundleEvent.putString("Hạng_mục", "Chi");
      bundleEvent.putString("Hay_dùng", String.valueOf(Boolean.FALSE));
      CommonUtils.logEventFirebaseWithBundle("Chọn_hạng_mục", bundleEvent);

      notifySelected(child.getCategory());
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament onChildSelected");
    }

  }

  @Override
  public void onGroupSelected(CategoryExpandableGroupViewModel group,int index) {
    try {
      notifySelected(group.getCategory());
    } catch (Exception e) {
      CommonUtils.logException(e, "CategoryExpenseListFrament onGroupSelected");
    }

  }

  /**
   * Removes the receiver registered in initView so broadcasts stop reaching this fragment.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
          .unregisterReceiver(dataChangedReceiver);
    } catch (Exception e) {
      CommonUtils.logException(e, "ShoppingListSelectGroupActivity  onDestroy");
    }
  }
  public void setSelectionListener(CategoryActionListener listener) {
    this.selectionListener = listener;
  }

  public void setSkipScroll(boolean skipScroll) {
    this.skipScroll = skipScroll;
  }

}
