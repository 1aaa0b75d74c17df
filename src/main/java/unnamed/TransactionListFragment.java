/*
 * Screen that lists one budget's transactions as expandable groups with a total. initViews reads
 * the budget back from the arguments set by newInstance. loadData passes that budget to the
 * presenter, which answers through showGroups with the grouped data and the total. A local
 * broadcast receiver is registered in initViews and unregistered in onDestroy, and it reloads on
 * account, transaction, category or currency changes. Tapping a child opens that transaction for
 * editing.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class TransactionListFragment extends BaseExpandableFragment<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>, BudgetSelectionListener> implements ExpandableTransactionView {

    /**
     * Set only in initViews from the arguments; it stays null if the argument is missing or that
     * step fails.
     */
    public Budget budget;

    /**
     * Shows zero in the user's currency until showGroups supplies the real total.
     */
    public CustomTextViewV2 summaryView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.hmcExpenseDetail;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void loadData() {
        // Passes whatever budget initViews stored, which is null if initViews failed before
        // setting it.
        presenter.onBudgetSelected(budget);
    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>> createAdapter() {
        return new TransactionExpandableAdapter(getContext(), getActivity());
    }

    /**
     * The BUDGET_CONTENT key must match the one read back in initViews.
     */
    public static TransactionListFragment newInstance(Budget content) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("BUDGET_CONTENT", content);
        TransactionListFragment fragment = new TransactionListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public BudgetSelectionListener createPresenter() {
        return new BudgetTransactionListPresenter(this);
    }

    @Override
    public void initViews(View view) {
        // A single try covers all steps, so a failure while reading the budget or finding the view
        // also skips receiver registration.
        try {
            this.budget = (Budget)this.getArguments().getSerializable("BUDGET_CONTENT");
            this.summaryView = view.findViewById(R.id.total);
            // Formats 0.0 so the label is not blank before data arrives.
            summaryView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), 0.0, UserSettings.getCurrencyCode()));
            this.registerDataChangeReceiver();
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionFragment fragmentGettingStarted");
        }

    }

    @Override
    public void showGroups(List<MISAGeneralExpandableGroup<FinanceTransaction>> data, double total) {
        try {
            bindData(data);
            // Runs after bindData, so if binding throws, the total is not updated.
            summaryView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), total, UserSettings.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionFragment onLoadDataDone");
        }


    }

    /**
     * Group taps do nothing; only child taps open another screen.
     */
    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<FinanceTransaction> data, int layoutPosition) {

    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Unregisters the same receiver instance that registerDataChangeReceiver registered,
            // through the same application-context LocalBroadcastManager.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(this.dataChangedReceiver);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionFragment onDestroy");
        }

    }

    /**
     * Created with the fragment, so the same instance is used for both registering and
     * unregistering.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Goes through the static helper with an empty flags array.
                TransactionListFragment.callReloadData(TransactionListFragment.this, new boolean[0]);
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }

        }
    };

    /**
     * Static helper that forwards to reloadData with the given flags.
     */
    public static void callReloadData(TransactionListFragment fragment, boolean[] flags) {
        fragment.reloadData(flags);
    }

    @Override
    public void onChildSelected(MISAGeneralExpandableChild<FinanceTransaction> data, int layoutPosition) {
        try {
            // Opens the transaction behind the tapped child in edit mode. The host activity must
            // be of the type cast to on the next line; otherwise the cast fails and is only
            // logged.
            TransactionAddMainFragment transactionAddMainFragment = TransactionAddMainFragment.newInstance(data.getData(), CommonEnum.AddEditMode.Edit);
            ((MISAFragmentActivity)this.getActivity()).putContentToFragment(transactionAddMainFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionFragment onChildClick");
        }

    }

    /**
     * Any one of these four actions triggers a full reload through dataChangedReceiver.
     */
    public final void registerDataChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LocalBroadcast_AccountDataChanged");
        filter.addAction("LocalBroadcast_TransactionDataChanged");
        filter.addAction("LocalBroadcast_CategoryDataChanged");
        filter.addAction("LocalBroadcast_CurrencyChanged");
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.dataChangedReceiver, filter);
    }

}
