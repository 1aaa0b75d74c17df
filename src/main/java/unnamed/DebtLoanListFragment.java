/*
 * Lists debt/loan categories to choose from. fetchData copies the list from the static getter of
 * SelectedTransactionCategoryActivity into categories, and fillData turns each entry into a
 * ListItemImpl for DebtLoanCategoryAdapter. Tapping a category stores it as selectedCategory and
 * opens SelectedRelatePersonActivity for a result; an OK result sends that category and the
 * returned person name to the CategoryActionListener. Tapping a transaction inside a category goes
 * to the same listener directly. The loading flag, set by callers, drives the swipe-refresh
 * spinner whenever data is fetched or filled.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;

/**
 * View
 */
public class DebtLoanListFragment extends BaseListFragment<ListItem, DebtLoanListPresenter> implements DebtLoanListView, DebtLoanCategoryAdapter.OnTransactionClickListener {

    /**
     * Refresh layout
     */
    public SwipeRefreshLayout refreshLayout;

    /**
     * Working copy refilled on each fetch; it is created in initViews, so fetchData must not run
     * before that.
     */
    public List<CategoryExpandableGroupViewModel> categories;

    /**
     * trạng thái đang load dữ liệu
     */
    public boolean loading;

    /**
     * Receives category and debt/loan actions; every use is null-checked, so with no listener the
     * choices are dropped.
     */
    public CategoryActionListener listener;

    /**
     * Tên người liên quan
     */
    public String relatedPersonName;

    /**
     * Key của Dictionary
     */
    public String dictionaryKey;

    /**
     * Hạng mục đang chọn
     */
    public IncomeExpenseCategory selectedCategory;

    /**
     * Loại giao dịch(thu/chi)
     */
    public int transactionType;

    /**
     * Request code for the person picker; as a compile-time constant it can serve as a case label
     * in onActivityResult.
     */
    public final int requestRelatePerson = 17;

    /**
     * Cho phép hiển thị tất cả
     */
    public boolean expandAll;

    public final int requestOther = 18;

    /**
     * Values go straight into fields of the new instance before any lifecycle callback runs, so
     * initViews, createAdapter and fetchData can read them.
     */
    public static DebtLoanListFragment newInstance(String dictionaryKey, IncomeExpenseCategory selectedCategory, int transactionType, String relatedPersonName, boolean expandAll) {
        DebtLoanListFragment fragment = new DebtLoanListFragment();
        fragment.relatedPersonName = relatedPersonName;
        fragment.dictionaryKey = dictionaryKey;
        fragment.selectedCategory = selectedCategory;
        fragment.transactionType = transactionType;
        fragment.expandAll = expandAll;
        return fragment;
    }

    /**
     * The extras carry the current person name and the tapped category's dictionary key, and the
     * boolean extra is true only for the INCOME transaction type. Any exception, such as failing
     * to start the activity, is logged and not rethrown.
     */
    public final void gotoRelatePerson(IncomeExpenseCategory item) {
        try {
            boolean typeString = transactionType == CommonEnum.MenuTransactionType.INCOME.getValue();
            Intent intent = new Intent(getContext(), SelectedRelatePersonActivity.class);
            intent.putExtra("RatalePersonName", relatedPersonName);
            intent.putExtra("Key_DictionaryKey", item.getDictionaryKey());
            intent.putExtra("", typeString);
            // The answer comes back through onActivityResult under requestRelatePerson.
            startActivityForResult(intent, requestRelatePerson);
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanListFragment  gotoRelatePerson");
        }
    }

    /**
     * Fill data
     */
    public void fillData(List<CategoryExpandableGroupViewModel> items, boolean expandAll) {
        // Updates the spinner from loading, then, only when the adapter exists, gives it the
        // current selectedCategory before the rebuilt list reaches afterLoadedDataSuccess.
        try {
            checkShowLoading();
            if (adapter != null) {
                ((DebtLoanCategoryAdapter) adapter).setSelectedCategory(selectedCategory);
                afterLoadedDataSuccess(buildListData(items));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanListFragment fillData");
        }
    }

    /**
     * Build list data
     */
    public final List<ListItem> buildListData(List<CategoryExpandableGroupViewModel> items) {
        // Maps each view model one to one onto a ListItemImpl carrying its category, view type and
        // debt/loan children; an empty input gives an empty list, and if a step throws, the items
        // built so far are still returned.
        List<ListItem> result = new ArrayList<>();
        try {
            for (CategoryExpandableGroupViewModel item : items) {
                ListItemImpl category = new ListItemImpl();
                category.setCategory(item.getCategory());
                category.setViewType(item.getViewType());
                category.setChildData(item.getDebtLoans());
                result.add(category);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanListFragment buildListData");
        }
        return result;
    }

    /**
     * Mirrors loading onto the refresh spinner; does nothing until initViews has found
     * refreshLayout.
     */
    public final void checkShowLoading() {
        try {
            if (refreshLayout != null) {
                if (loading) {
                    refreshLayout.setRefreshing(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanListFragment checkShowLoading");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only OK results that carry data, and only for requestRelatePerson; the name is
        // read back under the same extra key used when launching.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case requestRelatePerson:
                    try {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String relatePersonName = bundle.getString("RatalePersonName");
                            // Without a listener the returned name is discarded.
                            if (listener != null) {
                                Bundle bun = new Bundle();
                                bun.putString("", "");
                                bun.putString("", String.valueOf(false));
                                CommonUtils.logEventFirebaseWithBundle("", bun);
                                // selectedCategory was set in onItemClick before the picker
                                // opened, so it names the category the person was chosen for.
                                listener.onCategoryAction(selectedCategory, relatePersonName);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "DebtLoanListFragment  onActivityResult");
                    }
                    break;
            }
        }
    }

    @Override
    public void initViews(View view) {
        categories = new ArrayList();
        refreshLayout = view.findViewById(R.id.refresh_fragment);
        // A pull to refresh calls the base class loadData.
        refreshLayout.setOnRefreshListener(this::loadData);
    }

    /**
     * Set loading
     */
    public void setLoading(boolean loading) {
        // Only stored; it reaches the spinner the next time checkShowLoading runs from fetchData
        // or fillData.
        this.loading = loading;
    }

    /**
     * Set Listener
     */
    public void setListener(CategoryActionListener listener) {
        this.listener = listener;
    }


    /**
     * load data
     */
    @Override
    public void fetchData() {
        try {
            checkShowLoading();
            // When the static source is null nothing changes and the current rows stay; otherwise
            // the working list is cleared and refilled before it is handed to fillData.
            if (SelectedTransactionCategoryActivity.getDebtLoanCategories() != null) {
                categories.clear();
                categories.addAll(SelectedTransactionCategoryActivity.getDebtLoanCategories());
                fillData(categories, expandAll);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DebtLoanListFragment excuteLoadData");
        }
    }


    @Override
    public String getScreenName() {
        return FragmentConstants.debtCategoryList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_debt_loan_list;
    }

    @Override
    public DebtLoanListPresenter createPresenter() {
        return new DebtLoanListPresenterImpl(this);
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // Starts with the current selectedCategory; fillData refreshes it on every load.
        DebtLoanCategoryAdapter adapter = new DebtLoanCategoryAdapter(getContext(), this);
        adapter.setSelectedCategory(selectedCategory);
        return adapter;
    }

    @Override
    public void onItemClick(ListItem item, int pos) {
        try {
            // Only ListItemImpl rows carry a category; it is stored before the picker opens
            // because onActivityResult reads it later.
            if (item instanceof ListItemImpl) {
                selectedCategory = ((ListItemImpl) item).getCategory();
                gotoRelatePerson(selectedCategory);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanCategoryFragment showFormDetail");
        }
    }

    @Override
    public void onTransactionClick(IncomeExpenseCategory headerItem, DebtLoanReportEntity item) {
        try {
            if (listener != null) {
                listener.onDebtLoanAction(headerItem, item, item.getRelatedPerson());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanCategoryFragment onClickItemCategory");
        }
    }
}
