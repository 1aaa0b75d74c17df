/*
 * Shows a report list of payees and givers for a chosen time range, with a header row at the top
 * that carries the range, and supports keyword search over the last loaded list. fetchData asks
 * the presenter for the report between fromDate and toDate. The view callback doUpdateReportPayee
 * caches the full list and posts it to the UI thread, where a header entity is prepended and the
 * list is shown or, during a search, searched again; searchPayeeReport receives searched lists and
 * gets the same header. Picking a range stores timeType and the dates, recomputes the range in
 * getDateTimeFromType and reloads; broadcasts about payees, transactions, accounts or currency
 * also trigger a reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.PayeeGiverReportEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomSearchControlV2;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PayeeReportListFragment extends BaseListFragment<PayeeGiverReportEntity, PayeeReportPresenter>
        implements PayeeReportView, PayeeReportAdapter.PayeeItemListener {

    // Trạng thái
    public int timeType = 0;
    /**
     * Range sent with each load and copied into every header row; initialized in initViews.
     */
    public Date fromDate, toDate;
    /**
     * Decides whether a refresh or fresh data reruns the search instead of showing the full list.
     */
    public boolean isSearching = false;
    public String searchKeyword;
    /**
     * The last full list; the same object later gets the header row inserted by
     * showListWithHeader.
     */
    public List<PayeeGiverReportEntity> payeeList;

    public LinearLayout emptyView;

    /**
     * Search box callbacks: an emptied box shows the cached full list, a keyword searches it.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {

        @Override
        public void onEmptySearch(CustomEdittext customEdittext) {
            isSearching = false;
            getActivity().runOnUiThread(() -> showPayeeList());
        }

        @Override
        public void onSearch(String s) {
            try {
                isSearching = true;
                searchKeyword = s;
                // Searches the cached full list, not new data from a fetch.
                presenter.searchPayees(payeeList, s);
            } catch (Exception e) {
                CommonUtils.logException(e, "PayeeReportListFragment  onSearchClient");
            }
        }

        @Override
        public void onSearchTextChanging() {
        }

        // Shows the empty view for an empty list but passes the list on either way.
        private void showPayeeList() {
            if (payeeList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            afterLoadedDataSuccess(payeeList);
        }
    };


    @Override
    public PayeeReportPresenter createPresenter() {
        return new PayeeReportPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.payee_report_list_fragment;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.reportTargetExpense;
    }

    @Override
    public BaseRecyclerAdapter<PayeeGiverReportEntity> createAdapter() {
        return new PayeeReportAdapter(getActivity(), true, this);
    }

    @Override
    public void initViews(View view) {
        try {
            emptyView = view.findViewById(R.id.emptyView);

            // Any scroll, in either direction, hides the soft keyboard.
            recyclerView.addOnScrollListener(new KeyboardListener() {
                @Override
                public void onScrollUp() {
                    CommonUtils.hideKeyboard(getActivity());
                }

                @Override
                public void onScrollDown() {
                    CommonUtils.hideKeyboard(getActivity());
                }
            });

            // Starts with the same range getDateTimeFromType assigns for ExportAll.
            fromDate = CommonUtils.getCurrentDate();
            toDate = CommonUtils.getMaxDate();

            // One receiver is registered for four actions; the single unregister in onDestroy
            // removes all of its registrations.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_EditPayee"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                    .registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));

            // Pull-to-refresh; the spinner is stopped when a list with its header is shown.
            refreshLayout.setOnRefreshListener(this::reloadOnRefresh);

        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  fragmentGettingStarted");
        }
    }

    /**
     * Reloads the report from scratch whenever any of the four registered broadcasts arrives.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData(new boolean[0]);
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * During a search, a refresh reruns the search on the cached list without fetching.
     */
    private void reloadOnRefresh() {
        if (isSearching) {
            presenter.searchPayees(payeeList, searchKeyword);
        } else {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Must match the registrations in initViews, or the receiver outlives the fragment.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext())
                .unregisterReceiver(dataChangedReceiver);
        super.onDestroy();
    }

    /**
     * Same behaviour as the search box listener, for callers that pass a keyword directly.
     */
    public void onSearch(String keyword) {
        try {
            // Null, empty or whitespace-only input ends the search; for example "  " trims to
            // length 0.
            if (keyword == null || keyword.trim().length() <= 0) {
                isSearching = false;
                getActivity().runOnUiThread(() -> showAllPayees());
            } else {
                isSearching = true;
                searchKeyword = keyword;
                presenter.searchPayees(payeeList, keyword);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onSearch");
        }
    }

    private void showAllPayees() {
        if (payeeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        afterLoadedDataSuccess(payeeList);
    }

    /**
     * Clears the keyword and reloads the full report on the UI thread.
     */
    public void cancelSearch() {
        try {
            searchKeyword = "";
            getActivity().runOnUiThread(() -> loadData());
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onCancelSearch");
        }
    }


    @Override
    public void searchPayeeReport(List<PayeeGiverReportEntity> payeeGiverReportEntityList) {
        try {
            getActivity().runOnUiThread(() -> addHeaderToList(payeeGiverReportEntityList));
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  searchReportPayee");
        }
    }

    /**
     * Emptiness is checked before the header is added, so a list holding only the header still
     * shows the empty view. The passed list is changed in place.
     */
    private void addHeaderToList(List<PayeeGiverReportEntity> payeeGiverReportEntityList) {
        try {
            if (payeeGiverReportEntityList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            PayeeGiverReportEntity headerItem = new PayeeGiverReportEntity();
            headerItem.setTypeTime(timeType);
            headerItem.setDateFrom(fromDate);
            headerItem.setDateTo(toDate);
            headerItem.setViewType(PayeeReportAdapter.VIEW_TYPE_HEADER);
            payeeGiverReportEntityList.add(0, headerItem);
            // Stops the pull-to-refresh spinner started by reloadOnRefresh.
            refreshLayout.setRefreshing(false);
            afterLoadedDataSuccess(payeeGiverReportEntityList);
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  run");
        }
    }

    /**
     * Missing dates get the default range before the dialog shows them.
     */
    public void setUpTimeFilter() {
        try {
            if (fromDate == null) fromDate = CommonUtils.getCurrentDate();
            if (toDate == null) toDate = CommonUtils.getMaxDate();

            ReportChooseTimeFragment dialog = new ReportChooseTimeFragment();
            dialog.setRepeatValue(timeType);
            dialog.setFromDate(fromDate);
            dialog.setToDate(toDate);

            // The chosen type and dates are stored, then the range is recomputed and the report
            // reloaded.
            dialog.setListener((type, from, to) -> {
                applyTimeRangeFromDialog(type, from, to);
            });

            openFragment(dialog);

        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  setUpTime");
        }
    }

    private void applyTimeRangeFromDialog(int type, Date from, Date to) {
        timeType = type;
        fromDate = from;
        toDate = to;
        getDateTimeFromType();
    }

    @Override
    public void onClickTime(PayeeGiverReportEntity payeeReportEntity) {
        try {
            ReportChooseTimeFragment dialog = new ReportChooseTimeFragment();
            dialog.setRepeatValue(timeType);
            dialog.setFromDate(fromDate);
            dialog.setToDate(toDate);

            dialog.setListener((type, from, to) -> {
                applyTimeRange(type, from, to);
            });

            openFragment(dialog);

        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  onclickTime");
        }
    }

    private void applyTimeRange(int type, Date from, Date to) {
        timeType = type;
        fromDate = from;
        toDate = to;
        getDateTimeFromType();
    }

    /**
     * Opens the detail screen grouped by payee, using this row's payer or giver and the current
     * range, and logs an analytics event first.
     */
    @Override
    public void showFormDetail(PayeeGiverReportEntity payeeReportEntity, int i) {
        try {
            CommonUtils.logEventFirebase("Xem_chi_tiết_đối_tượng_thu_chi");
            ReportParams args = new ReportParams();
            args.setGroupValue(payeeReportEntity.getPayerGiver());
            args.setGroupValue(payeeReportEntity.getPayerGiver());
            args.setGroupBy(CommonEnum.ReportSource.Payee.getValue());
            args.setFromDate(fromDate);
            args.setToDate(toDate);
            IncomeExpenseReportDetailFragment payeeDetailFragment = IncomeExpenseReportDetailFragment.newInstance(args);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(payeeDetailFragment);
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  showFormDetail");
        }
    }

    /**
     * Caches the full list before the activity check, so it is kept even when detached.
     */
    @Override
    public void doUpdateReportPayee(List<PayeeGiverReportEntity> payeeGiverReportEntityList) {
        try {
            payeeList = payeeGiverReportEntityList;
            // Detached from its activity: nothing to post to.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> showListWithHeader(payeeGiverReportEntityList));
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  doUpdateReportPayee");
        }
    }

    private void showListWithHeader(List<PayeeGiverReportEntity> payeeGiverReportEntityList) {
        try {
            if (payeeGiverReportEntityList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            PayeeGiverReportEntity headerItem = new PayeeGiverReportEntity();
            headerItem.setTypeTime(timeType);
            headerItem.setDateFrom(fromDate);
            headerItem.setDateTo(toDate);
            headerItem.setViewType(PayeeReportAdapter.VIEW_TYPE_HEADER);
            payeeGiverReportEntityList.add(0, headerItem);
            refreshLayout.setRefreshing(false);
            // During a search the fresh data is searched again instead of being shown in full.
            if (isSearching) {
                presenter.searchPayees(payeeList, searchKeyword);
            } else {
                afterLoadedDataSuccess(payeeGiverReportEntityList);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  run");
        }
    }

    /**
     * Replaces fromDate and toDate for each known time option, then reloads. A type matching no
     * branch keeps the dates the dialog supplied.
     */
    public final void getDateTimeFromType() {
        try {
            Calendar calender = Calendar.getInstance();

            if (timeType == CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                fromDate = CommonUtils.getCurrentDate();
                toDate = CommonUtils.getMaxDate();
            } else if (timeType == CommonEnum.ExportTimeOption.ThisMonth.getValue()) {
                Date[] dates = CommonUtils.getBudgetMonthRange(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            } else if (timeType == CommonEnum.ExportTimeOption.LastMonth.getValue()) {
                // Moving the calendar back one month first makes the month range cover the
                // previous month.
                calender.add(Calendar.MONTH, -1);
                Date[] dates = CommonUtils.getBudgetMonthRange(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            } else if (timeType == CommonEnum.ExportTimeOption.ThisQuater.getValue()) {
                Date[] dates = CommonUtils.getQuarterDates(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            } else if (timeType == CommonEnum.ExportTimeOption.LastQuater.getValue()) {
                // Three months back always lands inside the previous quarter, whose range is then
                // taken.
                calender.add(Calendar.MONTH, -3);
                Date[] dates = CommonUtils.getQuarterDates(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            } else if (timeType == CommonEnum.ExportTimeOption.ThisYear.getValue()) {
                Date[] dates = CommonUtils.getYearRange(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            } else if (timeType == CommonEnum.ExportTimeOption.LastYear.getValue()) {
                // One year back, so the year range covers the previous year.
                calender.add(Calendar.YEAR, -1);
                Date[] dates = CommonUtils.getYearRange(calender.getTime());
                fromDate = dates[0];
                toDate = dates[1];
            }

            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "PayeeReportListFragment  getDateTimeFromType");
        }
    }

    /**
     * Assumes the host activity is a MainTabActivity.
     */
    public final void openFragment(Fragment fragment) {
        ((MainTabActivity) getActivity()).putContentToFragment(fragment);
    }

    /** Rows take their clicks through PayeeItemListener, so the list itself has nothing to do. */
    @Override
    public void onItemClick(PayeeGiverReportEntity itemClick, int pos) {
    }

    /**
     * Loads the report for the current range; results arrive through doUpdateReportPayee.
     */
    @Override
    public void fetchData() {
        presenter.loadReportPayee(fromDate, toDate, true);
    }

}
