/*
 * Lists the transactions of one report item as expandable groups and refreshes them when local
 * broadcasts announce changed account, transaction, category or currency data. newInstance keeps
 * the ReportItem in a field, and loadData hands it to the presenter. Results arriving through
 * showTransactionGroups are posted to the UI thread, where showData either binds the groups or
 * shows the empty view. initViews registers the receiver and onDestroy unregisters it, so the two
 * must stay paired. Tapping a transaction opens it in edit mode.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomToolbarV2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReportTransactionListFragment extends
        BaseExpandableFragment<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>, ItemCallback> implements TransactionGroupsView {
    /**
     * Set only by newInstance; setupToolbar, loadData and createAdapter read it, and the toolbar
     * title needs it to be non-null.
     */
    public ReportItem params;
    public LinearLayout emptyView;


    /**
     * BroadcastReceiver nhận thông báo có sự thay đổi dữ liệu.
     */
    public BroadcastReceiver BR_DataChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Any of the four registered actions triggers a reload; errors are logged so a
                // failed reload does not propagate out of onReceive.
                reloadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * Hiển thị danh sách thu chi
     */
    private void showData(List data) {
        try {
            // Empty data only swaps visibility; groups are replaced only on the non-empty path,
            // where they are cleared before bindData so old rows are not kept.
            if (data.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                adapter.getGroups().clear();
                bindData(data);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            // The spinner is stopped on both paths, ending the refresh started in initViews or by
            // a swipe.
            swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLv3Fragment  run");
        }
    }

    public static ReportTransactionListFragment newInstance(ReportItem params) {

        // The arguments bundle stays empty; params lives only in the field.
        Bundle args = new Bundle();

        ReportTransactionListFragment fragment = new ReportTransactionListFragment();
        fragment.params = params;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        registerReceivers();
        emptyView = view.findViewById(R.id.viewEmpty);
        // The spinner shows from the start until the first result reaches showData.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public String getScreenName() {
        // The screen name is null when params is missing.
        return params != null ?
                String.format(FragmentConstants.reportByCategory, CommonEnum.ReportSource.getName(params.getIndex())) : null;

    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setTitle(params.getType());
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .unregisterReceiver(BR_DataChanged);
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListTransactionFragment onDestroy");
        }
    }


    @Override
    public void onChildSelected(MISAGeneralExpandableChild<FinanceTransaction> announcement, int position) {
        try {
            // Opens the tapped child's transaction in Edit mode in the hosting
            // MISAFragmentActivity; a host of another type fails the cast, and the error is
            // logged.
            TransactionAddMainFragment fragment = TransactionAddMainFragment.newInstance(announcement.getData(), CommonEnum.AddEditMode.Edit);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLv3Fragment onChildSelected");
        }
    }

    @Override
    public void onGroupSelected(MISAGeneralExpandableGroup<FinanceTransaction> announcementGroup, int position) {

    }

    /**
     * Method đăng ký sự kiện nhận thông báo
     */
    public final void registerReceivers() {
        // Registered with the application context's LocalBroadcastManager, the same instance
        // onDestroy uses to unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LocalBroadcast_AccountDataChanged");
        intentFilter.addAction("LocalBroadcast_TransactionDataChanged");
        intentFilter.addAction("LocalBroadcast_CategoryDataChanged");
        intentFilter.addAction("LocalBroadcast_CurrencyChanged");
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .registerReceiver(BR_DataChanged, intentFilter);
    }

    @Override
    public void showTransactionGroups(List<MISAGeneralExpandableGroup<FinanceTransaction>> data) {
        try {
            // A result that arrives after the fragment is detached is dropped, since getActivity
            // returns null then.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> showData(data));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLv3Fragment onLoadDataDone");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_list3;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void loadData() {
        // Used for both the first load and swipe refreshes.
        presenter.onResult(params);
    }

    @Override
    public BaseExpandableAdapter<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>> createAdapter() {
        return new IncomeExpenseReportAdapter(getContext(), getActivity(), params);
    }

    @Override
    public ItemCallback createPresenter() {
        return new IncomeExpenseReportLv3Presenter(this);
    }


}
