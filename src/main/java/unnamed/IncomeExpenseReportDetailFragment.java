/*
 * A drill-down list screen for an income/expense report, built from a ReportParams that
 * newInstance copies into fields. fetchData asks the presenter to load the report, and the result
 * arrives in onItemsLoaded. That method moves to the UI thread, adds a placeholder row and shows
 * the no-data layout when the list is empty, then passes the list to the base list. Tapping a
 * line-chart item builds a ReportItem describing the chosen group and opens a
 * ReportTransactionListFragment. A local broadcast receiver, registered in initViews and
 * unregistered in onDestroy, reloads the list whenever account, transaction, category or currency
 * data changes.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseReportDetail;
import com.cyretro.finance.model.NoDataItem;

import java.util.ArrayList;
import java.util.Date;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IncomeExpenseReportDetailFragment extends BaseListFragment<ListItem, IIncomeExpenseReportDetailPresenter>
        implements ItemsLoadListener {

    /**
     * accounts and the two dates are copied into every ReportItem built by gotoReportDetail.
     */
    public ArrayList<Account> accounts;
    public Date fromDate;
    public Date toDate;
    /**
     * Passed to the adapter in createAdapter; only newInstance sets it, so reloadWithParams leaves
     * it unchanged.
     */
    public int viewType;
    public ReportParams filterParams;
    public RelativeLayout noDataLayout;

    /**
     * Changes the list it receives: an empty list gets one NoDataItem so the adapter still has a
     * row to draw. Depends on noDataLayout having been found in initViews; otherwise the exception
     * is caught and logged, and the list is not shown.
     */
    private void updateNoDataView(ArrayList data) {
        try {
            if (data.isEmpty()) {
                data.add(new NoDataItem());
                noDataLayout.setVisibility(View.VISIBLE);
            } else
                noDataLayout.setVisibility(View.GONE);
            afterLoadedDataSuccess(data);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment onLoadDataDone");
        }
    }

    public static IncomeExpenseReportDetailFragment newInstance(ReportParams reportParams) {
        // The arguments Bundle stays empty; every value lives only in the fields set below.
        Bundle args = new Bundle();
        IncomeExpenseReportDetailFragment fragment = new IncomeExpenseReportDetailFragment();
        fragment.setArguments(args);
        fragment.accounts = reportParams.getAccounts();
        fragment.fromDate = reportParams.getFromDate();
        fragment.toDate = reportParams.getToDate();
        fragment.viewType = reportParams.getViewType();
        fragment.filterParams = reportParams;
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            noDataLayout = view.findViewById(R.id.rl_no_data);
            // Registration happens here so the receiver exists from view setup until onDestroy
            // unregisters it.
            registerBroadcasts();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment fragmentGettingStarted");
        }
    }

    @Override
    public void fetchData() {
        // The presenter reports its result through onItemsLoaded, because this fragment is its
        // ItemsLoadListener.
        presenter.loadReportDetail(filterParams);
    }

    @Override
    public void onItemsLoaded(ArrayList<ListItem> data) {
        try {
            // If the fragment is detached when the data arrives, the result is dropped.
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> updateNoDataView(data));
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment onLoadDataDone");
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new IncomeExpenseReportDetailAdapter(getContext(), viewType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcasts; the same receiver instance is removed, covering all four
        // actions it was registered for.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
    }


    public final void gotoReportDetail(IncomeReportItem incomeReportItem) {
        try {
            IncomeExpenseReportDetail detail = incomeReportItem.getIncomeReportDetail();
            ReportItem gr = new ReportItem();
            // The ReportItem fields carry the drill-down filter: the created and updated dates
            // hold the period, and the note holds the account list built by
            // buildListAccountIDToSql.
            gr.setCreatedDate(fromDate);
            gr.setUpdatedDate(toDate);
            gr.setNote(CommonUtils.buildListAccountIDToSql(accounts));

            // Branches are tested in order: group-by Payee, then group-by Giver, then the detail's
            // group type as outgoing or incoming transfer, and otherwise category. For example,
            // with Payee grouping the item gets the Payee source, the detail's group type, parent
            // ID and name, and the group value as its title.
            if (filterParams.getGroupBy() == CommonEnum.ReportTimeOption.Payee.getValue()) {
                gr.setIndex(CommonEnum.ReportSource.Payee.getValue());
                gr.setLevel(detail.getGroupType());
                gr.setLabel(detail.getIncomeExpenseParentID());
                gr.setType(detail.getIncomeExpenseParentName());
                gr.setTitle(filterParams.getGroupValue());
            } else if (filterParams.getGroupBy() == CommonEnum.ReportTimeOption.Giver.getValue()) {
                gr.setIndex(CommonEnum.ReportSource.Giver.getValue());
                gr.setLevel(detail.getGroupType());
                gr.setLabel(detail.getIncomeExpenseParentID());
                gr.setType(detail.getIncomeExpenseParentName());
                // Unlike Payee, Giver puts the group value in the code field rather than the
                // title.
                gr.setCode(filterParams.getGroupValue());
            } else if (detail.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue()) {
                gr.setIndex(CommonEnum.ReportSource.Transfer.getValue());
                gr.setLevel(CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue());
                gr.setType(getString(R.string.outward_transfer));
            } else if (detail.getGroupType() == CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue()) {
                gr.setIndex(CommonEnum.ReportSource.Transfer.getValue());
                gr.setLevel(CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue());
                gr.setType(getString(R.string.incoming_transfer));
            } else {
                gr.setIndex(CommonEnum.ReportSource.Category.getValue());
                gr.setLevel(detail.getGroupType());
                gr.setLabel(detail.getIncomeExpenseParentID());
                gr.setType(detail.getIncomeExpenseParentName());
            }

            // The cast requires the host to be a MISAFragmentActivity; any other host raises a
            // ClassCastException, which the catch logs.
            ReportTransactionListFragment fragment = ReportTransactionListFragment.newInstance(gr);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment gotoReportDetail");
        }
    }

    public void registerBroadcasts() {
        try {
            // One receiver is registered under four separate filters, so any of these four actions
            // triggers a reload.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment  registerBroadcast");
        }
    }

    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // loadData comes from the base class and runs on every matching broadcast.
                IncomeExpenseReportDetailFragment.this.loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_expense_report_detail;
    }

    @Override
    public String getScreenName() {
        // Returns null, so this screen reports no screen name.
        return null;
    }

    @Override
    public void onItemClick(ListItem item, int pos) {
        try {
            // Only items whose type equals the line-chart view type open the drill-down, and those
            // items must be IncomeReportItem for the cast to succeed.
            if (item.getItemType() == CommonEnum.ChartViewType.VIEW_TYPE_LINE_CHART.getValue()) {
                gotoReportDetail((IncomeReportItem) item);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseReportLV2Fragment showFormDetail");
        }
    }

    @Override
    public IIncomeExpenseReportDetailPresenter createPresenter() {
        // A new presenter is created on each call.
        return new IncomeExpenseReportDetailPresenter(this);
    }

    /**
     * filterParams, accounts and the dates change; viewType keeps the value from
     * newInstance.
     */
    public void reloadWithParams(ReportParams filterParams) {
        this.filterParams = filterParams;
        this.accounts = filterParams.getAccounts();
        this.fromDate = filterParams.getFromDate();
        this.toDate = filterParams.getToDate();
        // Fetches straight away; the refreshed list arrives through onItemsLoaded like the first
        // load.
        fetchData();
    }
}
