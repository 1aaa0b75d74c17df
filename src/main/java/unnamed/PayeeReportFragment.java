/*
 * Shows a report list with one row per payer or giver over a chosen date range, lets the user
 * filter it by text, and opens a detail report for a tapped row. The presenter's full results come
 * back through doUpdateReportPayee, which caches them in payeeList. Search results come back
 * through searchPayeeReport. The fields startDate, endDate and timeType hold the current range,
 * and the two time dialogs write to them before computeDateRange recomputes them and calls
 * loadData. isSearching and searchText decide whether a refresh, a data-change broadcast or a new
 * full result re-runs the search on the cached list or shows the full list. UI updates are posted
 * to the activity's UI thread and skipped when the fragment has no activity.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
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
import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.main.MainTabActivity;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PayeeReportFragment extends BaseListFragment<PayeeGiverReportEntity, PayeeReportPresenter> implements PayeeReportView, PayeeReportAdapter.PayeeItemListener {
    /**
     * Made visible whenever the list being drawn has no rows, and hidden otherwise.
     */
    public LinearLayout emptyView;
    public CustomTextView titleView;
    /**
     * Last full result from the presenter, and the list every search filters. It stays null until
     * the first result arrives.
     */
    public List<PayeeGiverReportEntity> payeeList;
    /**
     * While true, refreshes and newly loaded data re-run the search with searchText instead of
     * showing the full list.
     */
    public boolean isSearching = false;
    public String searchText;
    public Date startDate;
    public Date endDate;
    /**
     * Option chosen in the time dialog. computeDateRange maps it to startDate and endDate, and it
     * starts at 0.
     */
    public int timeType = 0;

    @Override
    public PayeeReportPresenter createPresenter() {
        return new PayeeReportPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return 2131493297;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.reportTargetIncomeExpense;
    }

    @Override
    public void initViews(View view) {
        try {
            this.emptyView = view.findViewById(R.id.emptyView);
            this.titleView = view.findViewById(R.id.tvTitle);
            // The default range runs from the current date to the max date, the same pair
            // computeDateRange sets for ExportAll.
            startDate = CommonUtils.getCurrentDate();
            endDate = CommonUtils.getMaxDate();
            titleView.setText(getResources().getString(2131887465));
            // Hides the keyboard when the list scrolls in either direction, so it does not stay
            // over the results.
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
            // All four actions go to the same receiver, so the single unregisterReceiver call in
            // onDestroy removes every one of these registrations.
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_EditGiver"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
            LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));

            // Pull-to-refresh goes through reloadData, so an active search is applied again rather
            // than dropped.
            refreshLayout.setOnRefreshListener(this::reloadData);


        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  fragmentGettingStarted");
        }
    }

    /** Rows take their clicks through PayeeItemListener, so the list itself has nothing to do. */
    @Override
    public void onItemClick(PayeeGiverReportEntity itemClick, int pos) {
    }

    @Override
    public void fetchData() {
        // Loads the report for the current stored range. The result arrives later through
        // doUpdateReportPayee.
        presenter.loadReportPayee(startDate, endDate, false);
    }

    @Override
    public BaseRecyclerAdapter<PayeeGiverReportEntity> createAdapter() {
        // Passes this fragment as the row listener, so showFormDetail and onClickTime are called
        // back here.
        return new PayeeReportAdapter(getActivity(), false, this);
    }

    public PayeeReportFragment() {
    }

    /**
     * Clears the search text and reloads the data on the UI thread.
     */
    public void onCancelSearch() {
        try {
            this.searchText = "";
            getActivity().runOnUiThread(() -> loadData());
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onCancelSearch");
        }
    }

    /**
     * Text that is null or only whitespace, such as "  " (which trims to length 0), ends the
     * search and redraws the cached payeeList without calling the presenter. Any other text is
     * filtered by the presenter, which answers through searchPayeeReport.
     */
    public void onSearch(String text) {
        try {
            if (text != null && text.trim().length() > 0) {
                isSearching = true;
                this.searchText = text;
                presenter.searchPayees(payeeList, text);
            } else {
                isSearching = false;
                getActivity().runOnUiThread(() -> showCachedList());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DebtLoanReportFragment onSearch");
        }
    }

    /**
     * Fills in missing dates with the default range before seeding the dialog, because the dialog
     * is opened with the current values.
     */
    public void showTimePicker() {
        try {
            if (startDate == null)
                startDate = CommonUtils.getCurrentDate();
            if (endDate == null)
                endDate = CommonUtils.getMaxDate();

            SelectTimeFragment reportTimeDialog = new SelectTimeFragment();
            reportTimeDialog.setTimeOption(timeType);
            reportTimeDialog.setStartDate(startDate);
            reportTimeDialog.setEndDate(endDate);
            // The lambda parameters shadow the fields, so the dialog's chosen dates are what reach
            // setTimeRangeFromPicker.
            reportTimeDialog.setListener((type, startDate, endDate) -> {
                setTimeRangeFromPicker(type, startDate, endDate);
            });
            showFragment(reportTimeDialog);

        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  setUpTime");
        }
    }

    @Override
    public void showFormDetail(PayeeGiverReportEntity baseModel, int position) {
        // Opens a detail report for one row. Its title and group value are the row's payer or
        // giver, grouping is by the Giver source, and the dates are the list's own range, so the
        // detail covers the same period.
        try {
            CommonUtils.logEventFirebase("Xem_chi_tiết_đối_tượng_thu_chi");
            ReportParams args = new ReportParams();
            args.setTitle(baseModel.getPayerGiver());
            args.setGroupValue(baseModel.getPayerGiver());
            args.setGroupBy(CommonEnum.ReportSource.Giver.getValue());
            args.setFromDate(startDate);
            args.setToDate(endDate);
            IncomeExpenseReportDetailFragment payeeDetailFragment = IncomeExpenseReportDetailFragment.newInstance(args);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(payeeDetailFragment);

        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  showFormDetail");
        }
    }

    /**
     * Unlike showTimePicker, this seeds the dialog with the stored dates as they are, without null
     * defaults. The clicked row is not used.
     */
    @Override
    public void onClickTime(PayeeGiverReportEntity payeeGiverReportEntity) {
        try {
            SelectTimeFragment reportTimeDialog = new SelectTimeFragment();
            reportTimeDialog.setTimeOption(timeType);
            reportTimeDialog.setStartDate(startDate);
            reportTimeDialog.setEndDate(endDate);
            reportTimeDialog.setListener((type, startDate, endDate) -> {
                setTimeRangeAndReload(type, startDate, endDate);
            });
            showFragment(reportTimeDialog);
        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  onclickTime");
        }
    }

    /**
     * Any of the four registered actions triggers reloadData, so an active search is re-run on the
     * cached list instead of a fresh load.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                reloadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "TransactionFragment_Base LocalBroadcast_DataChanged");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters before calling super.onDestroy, and this one call drops all four filter
        // registrations.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The status bar styling is reapplied on every resume.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());

    }

    @Override
    public void searchPayeeReport(List<PayeeGiverReportEntity> data) {
        // Receives filtered rows from the presenter. These are drawn without replacing payeeList,
        // so clearing the search can bring back the full list.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateListOnUi(data));
        }
    }

    @Override
    public void doUpdateReportPayee(List<PayeeGiverReportEntity> payeeGiverReportEntities) {
        try {
            // The cache is updated before the activity check, so later searches use the newest
            // data even when nothing is drawn.
            payeeList = payeeGiverReportEntities;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> updateList(payeeGiverReportEntities));
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  doUpdateReportPayee");
        }
    }

    /**
     * Assumes the host is a MainTabActivity; any other host throws a ClassCastException, which is
     * caught by the try blocks in showTimePicker and onClickTime.
     */
    public final void showFragment(Fragment fragment) {
        ((MainTabActivity) getActivity()).putContentToFragment(fragment);
    }

    /**
     * Stores the dialog's choice, then lets computeDateRange replace the dates for the recognised
     * preset types and reload.
     */
    private void setTimeRangeFromPicker(int timeType, Date startDate, Date endDate) {
        this.timeType = timeType;
        this.startDate = startDate;
        this.endDate = endDate;
        computeDateRange();
    }

    /**
     * Does the same as setTimeRangeFromPicker and is used by onClickTime.
     */
    private void setTimeRangeAndReload(int timeType, Date startDate, Date endDate) {
        this.timeType = timeType;
        this.startDate = startDate;
        this.endDate = endDate;
        computeDateRange();
    }

    /**
     * Example: with LastMonth chosen on a day in March, the calendar moves back one month and the
     * range is getBudgetMonthRange for a February date. With LastQuater on a day in May, it moves
     * back three months to February, and getQuarterDates gives the quarter holding February. A
     * type that matches no branch keeps the dates the dialog supplied. Every path that does not
     * throw ends in loadData.
     */
    public final void computeDateRange() {
        try {
            if (timeType == CommonEnum.ExportTimeOption.ExportAll.getValue()) {
                startDate = CommonUtils.getCurrentDate();
                endDate = CommonUtils.getMaxDate();
            } else {
                Calendar calendar = Calendar.getInstance();
                if (timeType == CommonEnum.ExportTimeOption.ThisMonth.getValue()) {
                    Date[] dates = CommonUtils.getBudgetMonthRange(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                } else if (timeType == CommonEnum.ExportTimeOption.LastMonth.getValue()) {
                    calendar.add(Calendar.MONTH, -1);
                    Date[] dates = CommonUtils.getBudgetMonthRange(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                } else if (timeType == CommonEnum.ExportTimeOption.ThisQuater.getValue()) {
                    Date[] dates = CommonUtils.getQuarterDates(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                } else if (timeType == CommonEnum.ExportTimeOption.LastQuater.getValue()) {
                    calendar.add(Calendar.MONTH, -3);
                    Date[] dates = CommonUtils.getQuarterDates(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                } else if (timeType == CommonEnum.ExportTimeOption.ThisYear.getValue()) {
                    Date[] dates = CommonUtils.getYearRange(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                } else if (timeType == CommonEnum.ExportTimeOption.LastYear.getValue()) {
                    calendar.add(Calendar.YEAR, -1);
                    Date[] dates = CommonUtils.getYearRange(calendar.getTime());
                    startDate = dates[0];
                    endDate = dates[1];
                }
            }
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PayeeReportListFragment  getDateTimeFromType");
        }
    }

    /**
     * Draws search results. The empty view reflects the filtered rows, and the refresh spinner is
     * stopped because this can be the end of a pull-to-refresh.
     */
    private void updateListOnUi(List<PayeeGiverReportEntity> data) {
        try {
            if (data.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            afterLoadedDataSuccess(data);
        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  run");
        }
    }

    /**
     * Draws a fresh full load. When a search is active, the new list is filtered again with the
     * saved text and drawn later through searchPayeeReport. Until then, the empty view reflects
     * the unfiltered list.
     */
    private void updateList(List<PayeeGiverReportEntity> payeeGiverReportEntities) {
        try {
            if (payeeGiverReportEntities.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);

            if (isSearching) {
                presenter.searchPayees(payeeList, searchText);
            } else
                afterLoadedDataSuccess(payeeGiverReportEntities);
        } catch (Exception e) {
            CommonUtils.logException(e, "GiverReportListFragment  run");
        }
    }

    /**
     * While searching, this filters the cached payeeList instead of asking the presenter for new
     * data.
     */
    private void reloadData() {
        if (isSearching) {
            presenter.searchPayees(payeeList, searchText);
        } else
            loadData();
    }

    /**
     * Client for the search control. Emptying the field ends the search and redraws the cached
     * list. onSearch here treats any text as a search, without the blank check that the fragment's
     * own onSearch makes.
     */
    public CustomSearchControlV2.ISearchClient searchListener = new CustomSearchControlV2.ISearchClient() {
        @Override
        public void onSearchTextChanging() {

        }

        @Override
        public void onEmptySearch(CustomEdittext customEdittext) {
            isSearching = false;
            getActivity().runOnUiThread(() -> updateEmptyState());
        }

        // Redraws the full cached list, making the empty view visible when it has no rows.
        private void updateEmptyState() {
            if (payeeList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else
                emptyView.setVisibility(View.GONE);

            afterLoadedDataSuccess(payeeList);
        }

        @Override
        public void onSearch(String text) {
            try {
                isSearching = true;
                searchText = text;
                presenter.searchPayees(payeeList, text);
            } catch (Exception e) {
                CommonUtils.logException(e, "PayeeReportListFragment  onSearchClient");
            }
        }
    };

    /**
     * Redraws the cached full list without reloading, setting the empty view from its size first.
     */
    private void showCachedList() {
        if (payeeList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else
            emptyView.setVisibility(View.GONE);
        afterLoadedDataSuccess(payeeList);
    }
}
