/*
 * Shows debt and loan categories as expandable groups. loadData copies a list held statically by
 * SelectedTransactionCategoryActivity into groupList and hands it to fillData, which configures
 * the adapter and binds the list. Choosing a group stores it in selectedGroup and opens the
 * related-person picker. A successful result's person name, together with that group's category,
 * goes to the listener. Choosing a child sends its debt loan straight to the listener. Errors are
 * logged, not thrown, and the fields should be set through newInstance.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import v2.mvp.ui.category.viewmodel.DebtLoanExpandableChildViewModel;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;

public class DebtLoanExpandableListFragment extends BaseExpandableFragment<CategoryExpandableGroupViewModel, DebtLoanExpandableChildViewModel, DebtLoanListPresenter> implements DebtLoanListView {


    public String categoryKey;

    /**
     * Given to the adapter as its selected category on every fillData.
     */
    public IncomeExpenseCategory category;

    /**
     * Set only through setLoading. checkShowLoading copies it onto the refresh spinner.
     */
    public boolean loading;

    /**
     * Compared with the INCOME value in gotoRelatePerson to fill the picker flag.
     */
    public int transactionType;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Passed to fillData as isLoadMore, so false makes the adapter open the groups expanded.
     */
    public boolean isLoaded;

    /**
     * Owned by this fragment and cleared before each refill, so repeated refreshes do not stack
     * duplicate groups.
     */
    public List<CategoryExpandableGroupViewModel> groupList;

    /**
     * Written before the picker opens and read when its result returns. If it is null then, the
     * call throws and the error is only logged.
     */
    public CategoryExpandableGroupViewModel selectedGroup;

    /**
     * Sent to the picker under the same extra key that onActivityResult reads back from the
     * result.
     */
    public String relatePersonName;

    /**
     * While null, group results and child selections are dropped silently.
     */
    public CategoryActionListener listener;

    /**
     * Only this code is handled in onActivityResult.
     */
    public final int requestCodeRelatePerson = 17;

    public final int requestCodeOther = 18;

    public static DebtLoanExpandableListFragment newInstance(String categoryKey, IncomeExpenseCategory category, int _transactionType, String _relatePersonName) {

        DebtLoanExpandableListFragment fragment = new DebtLoanExpandableListFragment();
        fragment.relatePersonName = _relatePersonName;
        fragment.categoryKey = categoryKey;
        fragment.category = category;
        fragment.transactionType = _transactionType;
        return fragment;

    }

    @Override
    public void initViews(View view) {

        // groupList is created here, so loadData relies on initViews having run first.
        groupList = new ArrayList<>();
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh re-reads the same static list rather than fetching anew.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);

    }

    @Override
    public void loadData() {

        try {

            // Syncs the spinner with the loading flag before binding. When the static list is null
            // nothing is bound.
            checkShowLoading();
            if (SelectedTransactionCategoryActivity.getDebtLoanCategories() != null) {

                {

                    groupList.clear();
                    groupList.addAll(SelectedTransactionCategoryActivity.getDebtLoanCategories());
                    fillData(groupList, isLoaded);

                }

            }

        } catch (Exception ex) {

            CommonUtils.logException(ex, "DebtLoanListFragment excuteLoadData");

        }

    }

    /**
     * A null list is ignored, and so is a list that comes before the adapter exists. The adapter must be the DebtLoanPersonExpandableAdapter from
     * createAdapter; otherwise the cast throws and the error is only logged.
     */
    public void fillData(List<CategoryExpandableGroupViewModel> list, boolean isLoadMore) {

        // Before the pager has created this page there is no adapter yet: loadData reads the
        // same list when the page is created.
        if (list != null && adapter != null) {

            {

                try {

                    // Makes the spinner match the loading flag again while binding.
                    checkShowLoading();
                    ((DebtLoanPersonExpandableAdapter) adapter).setSelectedCategory(category);
                    ((DebtLoanPersonExpandableAdapter) adapter).setExpanded(!isLoadMore);
                    // With isLoadMore false the adapter was just set to expanded, so the bound
                    // groups appear open.
                    bindData(list);

                } catch (Exception ex) {

                    CommonUtils.logException(ex, "DebtLoanListFragment fillData");

                }

            }

        }

    }

    public final void checkShowLoading() {

        try {

            // Before initViews the layout is null, and the call does nothing.
            if (swipeRefreshLayout != null) {

                {

                    if (loading) {

                        {

                            swipeRefreshLayout.setRefreshing(true);

                        }

                    } else {

                        {

                            swipeRefreshLayout.setRefreshing(false);

                        }

                    }

                }

            }

        } catch (Exception ex) {

            CommonUtils.logException(ex, "DebtLoanListFragment checkShowLoading");

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {

            {

                if (requestCode == requestCodeRelatePerson) {

                    {

                        try {

                            Bundle bundle = data.getExtras();
                            if (bundle != null) {

                                {

                                    String relatePersonName = bundle.getString("RatalePersonName");
                                    if (listener != null) {

                                        {

                                            Bundle bundleHAY = new Bundle();
                                            // Logs a fixed analytics event before handing the
                                            // choice on.
                                            bundleHAY.putString("H\u1ea1ng_m\u1ee5c", "Vay_n\u1ee3");
                                            bundleHAY.putString("Hay_d\u00f9ng", String.valueOf(false));
                                            CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c", bundleHAY);
                                            // Reports the group chosen before the picker opened,
                                            // together with the person name picked.
                                            listener.onCategoryAction(selectedGroup.getCategory(), relatePersonName);

                                        }

                                    }

                                }

                            }

                        } catch (Exception ex) {

                            CommonUtils.logException(ex, "DebtLoanListFragment  onActivityResult");

                        }

                    }

                }

            }

        }

    }

    public final void gotoRelatePerson(CategoryExpandableGroupViewModel group) {

        try {

            // True only when the transaction type equals the INCOME value. For any other type the
            // picker receives false.
            boolean isDiVay = transactionType == CommonEnum.TransactionType.INCOME.getValue();
            Intent intent = new Intent(getContext(), SelectedRelatePersonActivity.class);
            intent.putExtra("RatalePersonName", relatePersonName);
            // The picker is told which category the group belongs to through its dictionary key.
            intent.putExtra("Key_DictionaryKey", group.getCategory().getDictionaryKey());
            intent.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", isDiVay);
            startActivityForResult(intent, requestCodeRelatePerson);

        } catch (Exception ex) {

            CommonUtils.logException(ex, "DebtLoanListFragment  gotoRelatePerson");

        }

    }

    @Override
    public void onGroupSelected(CategoryExpandableGroupViewModel group, int index) {

        try {

            // Stored before launching, because the result arrives later in onActivityResult and
            // needs to know which group it belongs to.
            selectedGroup = group;
            gotoRelatePerson(group);

        } catch (Exception ex) {

            CommonUtils.logException(ex, "DebtLoanListFragment  onGroupSelected");

        }

    }

    public void onChildDeselected(DebtLoanExpandableChildViewModel containerChild, int index) {

    }

    @Override
    public void onChildSelected(CategoryExpandableGroupViewModel group, DebtLoanExpandableChildViewModel containerChild, int index) {

        try {

            if (listener != null) {

                {

                    // Children skip the picker: the listener gets the group's category, the debt
                    // loan and that loan's own related person.
                    listener.onDebtLoanAction(group.getCategory(), containerChild.getDebtLoan(), containerChild.getDebtLoan().getRelatedPerson());

                }

            }

        } catch (Exception ex) {

            CommonUtils.logException(ex, "DebtLoanListFragment  onChildSelectedContainGroupEntity");

        }

    }

    public void setListener(CategoryActionListener listener) {

        this.listener = listener;

    }

    @Override
    public int getLayoutId() {
        return R.layout.debt_loan_category_fragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.debtCategoryList;
    }

    @Override
    public BaseExpandableAdapter<CategoryExpandableGroupViewModel, DebtLoanExpandableChildViewModel> createAdapter() {
        // fillData casts the adapter to this type, so a different adapter would make every
        // fillData log an error.
        return new DebtLoanPersonExpandableAdapter(getContext());
    }

    @Override
    public DebtLoanListPresenter createPresenter() {
        return new DebtLoanListPresenterImpl(this);
    }

    public void setLoading(boolean value) {
        this.loading = value;
    }

}
