/*
 * Shows the income and expense report for a user-chosen date range as an adapter-driven list with
 * a grouped bar chart, and can share it as an image. initViews restores the accounts, date range,
 * debt/loan and transfer flags from saved settings. fetchData passes those filters to the
 * presenter, which answers through onLoadDataDone, and updateReportItems swaps the result rows
 * into the adapter. The filters can change from the date picker, the account picker,
 * ChooseOptionFragment events on the EventBus, or local broadcasts. Each change ends in fetchData
 * or loadData. shareReport fills the hidden share layout and captures it one second later.
 */
package v2.mvp.ui.report.incomeexpense.option;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.ChooseDateReportItem;
import com.cyretro.finance.model.IncludeDebtLoanItem;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.OptionReportItem;
import com.cyretro.finance.model.SelectChartOptionItem;
import com.cyretro.finance.model.SelectTransferItem;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import unnamed.AmountValueFormatter;
import unnamed.FragmentConstants;
import unnamed.BarMarkerView;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DateRange;
import unnamed.FromToDatePickerFragment;
import unnamed.IncomeExpenseGroupReportAdapter;
import unnamed.IncomeExpenseReportFragment;
import unnamed.ListItem;
import unnamed.OptionReportAdapter;
import unnamed.OptionReportPresenter;
import unnamed.IncomeExpenseGroupReportView;
import unnamed.ReportAxisFormatter;
import unnamed.ReportFilterListener;
import unnamed.ReportParams;
import unnamed.ShareFileHelper;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.ui.report.incomeexpense.ChooseOptionFragment;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import unnamed.SelectAccountForReportFragment;
import unnamed.IncomeExpenseReportDetailFragment;

/**
 * Report theo option
 */
public class IncomeExpenseOptionReportFragment extends BaseListFragment<ListItem, ReportFilterListener> implements IncomeExpenseGroupReportView, IncomeExpenseGroupReportAdapter.OnItemClickListener {

    @BindView(R.id.barChart)
    public BarChart barChart;

    public Unbinder unbinder;

    /**
     * Looked up by hand in initViews rather than bound. updateReportItems hides it when the result
     * has two rows or fewer.
     */
    public RelativeLayout optionsLayout;

    /**
     * Stays null when no saved settings exist. It is handed as-is to the presenter, the detail
     * screen and the option screen.
     */
    public ArrayList<Account> selectedAccounts;

    /**
     * This same instance is added to and removed from the adapter list, so the contains() checks
     * in the setters depend on its identity.
     */
    public SelectTransferItem transferItem;

    public IncludeDebtLoanItem debtLoanItem;

    /**
     * Holds the dates that fetchData, the detail screen and the option screen read. onEvent and
     * initViews can replace it with another instance.
     */
    public ChooseDateReportItem dateReportItem;

    /**
     * A list row placed at index 0 of each non-empty result. Its start and end dates are kept in
     * step with dateReportItem each time the range changes.
     */
    public DateRange dateRangeHolder;

    @BindView(R.id.tvReportName)
    public CustomTextView tvReportName;

    @BindView(R.id.lnContentShare)
    public LinearLayout lnContentShare;

    @BindView(R.id.tvUnit)
    public CustomTextView tvUnit;

    @BindView(R.id.tvReportTime)
    public CustomTextView tvReportTime;

    @BindView(R.id.tvUserName)
    public CustomTextView tvUserName;

    /**
     * Receiver nhận thông tin cần reload lai dữ liệu
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        // Registered for four local broadcast actions in registerReceivers. Any exception from the
        // reload is logged rather than thrown from the receiver.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    @Override
    public void showLoading() {
        // to do nothing
    }

    @Override
    public void fetchData() {
        // Sends every current filter to the presenter; the rows come back later through
        // onLoadDataDone. dateReportItem, debtLoanItem and transferItem must already be set, which
        // initViews does before any refresh can start.
        presenter.onFilterChanged(dateReportItem.getStartDate(), dateReportItem.getEndDate(),
                selectedAccounts, debtLoanItem.isIncludeDebtLoan(),
                transferItem.isIncludeTransfer());
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new OptionReportAdapter(getContext(), this);
    }

    @Override
    public ReportFilterListener createPresenter() {
        return new OptionReportPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.report_option_layout;
    }

    @Override
    public void initViews(View view) {
        // Any failure in this block is only logged, so later methods may find fields still null.
        try {
            unbinder = ButterKnife.bind(this, view);
            //Đăng ký nhận event
            EventBus.getDefault().register(this);
            registerReceivers();
            optionsLayout = view.findViewById(R.id.optionsLayout);
            // Null settings lead to the last branch: the start date from the budget month range of
            // today and an end date of today, with selectedAccounts left null.
            ObjectSettingReportExpenseIncom settingIncom = UserSettings.getSettingIncomeExpenseReport();
            dateRangeHolder = new DateRange();
            debtLoanItem = new IncludeDebtLoanItem();
            transferItem = new SelectTransferItem();
            dateReportItem = new ChooseDateReportItem();
            if (settingIncom != null) {
                selectedAccounts = settingIncom.getChooseAccountReportItem();
                // The saved list is only used when it has exactly five entries. The entry at the
                // ReportTimeOption.Other index is taken, and any missing start or end is filled
                // in. Any other size falls back to the same defaults as having no settings, but
                // the accounts and flags are still read.
                if (settingIncom.getListChooseDateReportItem() != null
                        && settingIncom.getListChooseDateReportItem().size() == 5) {
                    dateReportItem = settingIncom.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Other.getValue());
                    // Forces the row type so that onItemClick routes taps on this item to the date
                    // picker.
                    dateReportItem.setType(CommonEnum.ViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue());
                    //Lấy ngày đầu tiên của tháng
                    Date[] rangeDate = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
                    if (dateReportItem.getStartDate() == null) {
                        dateReportItem.setStartDate(rangeDate[0]);
                    }
                    if (dateReportItem.getEndDate() == null) {
                        dateReportItem.setEndDate(CommonUtils.getCurrentDate());
                    }
                    dateRangeHolder.setEndDate(dateReportItem.getEndDate());
                    dateRangeHolder.setStartDate(dateReportItem.getStartDate());
                } else {
                    dateReportItem.setType(CommonEnum.ViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue());
                    dateReportItem.setEndDate(CommonUtils.getCurrentDate());
                    //Lấy ngày đầu tiên của tháng
                    Date[] rangeDate = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
                    dateReportItem.setStartDate(rangeDate[0]);
                    dateRangeHolder.setEndDate(dateReportItem.getEndDate());
                    dateRangeHolder.setStartDate(dateReportItem.getStartDate());
                }
                debtLoanItem.setIncludeDebtLoan(settingIncom.ischeckLend());
                transferItem.setIncludeTransfer(settingIncom.isCheckTransfer());
            } else {
                dateReportItem.setType(CommonEnum.ViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue());
                dateReportItem.setEndDate(CommonUtils.getCurrentDate());
                //Lấy ngày đầu tiên của tháng
                Date[] rangeDate = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
                dateReportItem.setStartDate(rangeDate[0]);
                dateRangeHolder.setEndDate(dateReportItem.getEndDate());
                dateRangeHolder.setStartDate(dateReportItem.getStartDate());
            }
            // Shows the spinner before the first result. updateReportItems is the place that turns
            // it off.
            refreshLayout.setRefreshing(true);
            //Load lại dữ liệu khi người dùng kéo reload
            refreshLayout.setOnRefreshListener(this::reloadReport);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment fragmentGettingStarted");
        }

    }

    /**
     * Pull-to-refresh calls fetchData straight away, not loadData, and logs any failure.
     */
    private void reloadReport() {
        try {
            fetchData();
        } catch (Exception e) {
            CommonUtils.logException(e, "Transaction_List_Fragment.java");
        }
    }

    /**
     * Đăng ký nhận broadcast
     */
    public void registerReceivers() {
        // The same receiver is added once for each action. A single unregisterReceiver call in
        // onDestroy removes all four filters.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.reloadReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.reloadReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.reloadReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(this.reloadReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }

    /**
     * The transfer row only exists when exactly one account is chosen. It is then inserted at
     * adapter index 2 and checked. For null, an empty list or several accounts it is removed and
     * unchecked. With one account chosen twice in a row, the contains() check stops it being added
     * twice.
     */
    public void setSelectedAccounts(ArrayList<Account> selectedAccs) {
        try {
            selectedAccounts = selectedAccs;
            if (selectedAccounts != null && selectedAccounts.size() == 1) {
                if (!getAdapterItems().contains(transferItem)) {
                    transferItem.setIncludeTransfer(true);
                    getAdapterItems().add(2, transferItem);
                }
            } else {
                if (getAdapterItems() != null)
                    getAdapterItems().remove(transferItem);
                transferItem.setIncludeTransfer(false);
            }
            adapter.notifyDataSetChanged();
            //Load lại dữ liệu của báo cáo
            loadData();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment setLsSelectedAccReport");
        }
    }

    /**
     * Has no effect unless the transfer row is currently in the adapter list. That keeps the flag
     * from changing while the option is hidden.
     */
    public void setIncludeTransfer(boolean isCheck) {
        try {
            if (getAdapterItems().contains(transferItem)) {
                transferItem.setIncludeTransfer(isCheck);
                //Load lại dữ liệu của báo cáo
                loadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseGroupReportFragment setIncludeTransfer");
        }
    }

    /**
     * Same guard as setIncludeTransfer: only acts when debtLoanItem is in the adapter list.
     */
    public void setIncludeDebtLoan(boolean isCheck) {
        try {
            if (getAdapterItems().contains(debtLoanItem)) {
                debtLoanItem.setIncludeDebtLoan(isCheck);
                //Load lại dữ liệu của báo cáo
                loadData();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseGroupReportFragment setIncludeTransfer");
        }
    }

    @Subscribe
    public void onEvent(ChooseOptionFragment.ChooseOptionEvent event) {
        // The date item is only replaced when the event's report type is Other; other types keep
        // the current range. Accounts and both flags are always taken from the event, and the
        // report is then fetched again.
        if (event != null) {
            try {
                //Nếu là start date end date thì sẽ cập nhật các item
                if (event.reportType == CommonEnum.ReportTimeOption.Other.getValue()) {
                    dateReportItem = event.reportItem;
                    dateRangeHolder.setEndDate(dateReportItem.getEndDate());
                    dateRangeHolder.setStartDate(dateReportItem.getStartDate());
                }
                selectedAccounts = event.accounts;
                transferItem.setIncludeTransfer(event.checkTransfer);
                debtLoanItem.setIncludeDebtLoan(event.checkLend);
                fetchData();
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment onEvent");
            }
        }
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            // Both the date row and the generic option row open the same date picker. Any other
            // item type is ignored.
            if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_CHOOSE_ACCOUNT.getValue()) {
                CommonUtils.logEventFirebase("Chọn_tài_khoản");
                gotoSelectAccForReport();
            } else if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue()) {
                CommonUtils.logEventFirebase("Chọn_thời_gian");
                showChooseDateReport();
            } else if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_REPORT_OPTION.getValue()) {
                CommonUtils.logEventFirebase("Xem_chi_tiết_THTC");
                gotoReportDetailLv2();
            } else if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_OPTION.getValue()) {
                CommonUtils.logEventFirebase("Chọn_thời_gian");
                showChooseDateReport();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment showFormDetail");
        }
    }

    /**
     * Mở màn hình chọn account report
     */
    public final void gotoSelectAccForReport() {
        try {
            if (getActivity() != null) {
                // Passes the current selection so the picker can preselect it. The shared report
                // key identifies which report the picker belongs to.
                SelectAccountForReportFragment fm = SelectAccountForReportFragment.newInstance(true, selectedAccounts, IncomeExpenseReportFragment.reportKey);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fm);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment gotoSelectAccForReport");
        }
    }

    /**
     * Mở màn hình chi tiết báo cáo
     */
    public final void gotoReportDetailLv2() {
        try {
            String remixdate;
            // The title always uses dd/MM/yyyy, unlike buildTimeReport, which follows the user's
            // display format. For example, 1 March to 15 March gives "01/03/2024 - 15/03/2024" for
            // that year.
            remixdate = String.format("%s - %s", CommonUtils.formatDate("dd/MM/yyyy", dateReportItem.getStartDate()), CommonUtils.formatDate("dd/MM/yyyy", dateReportItem.getEndDate()));
            ReportParams p = new ReportParams();
            p.setTitle(remixdate);
            // The detail screen gets view type Month together with the exact from/to dates and the
            // current flags.
            p.setViewType(CommonEnum.ReportTimeOption.Month.getValue());
            p.setFromDate(dateReportItem.getStartDate());
            p.setToDate(dateReportItem.getEndDate());
            p.setAccounts(selectedAccounts);
            p.setIncludeDebtLoan(debtLoanItem.isIncludeDebtLoan());
            p.setIncludeTransfer(transferItem.isIncludeTransfer());
            IncomeExpenseReportDetailFragment fm = IncomeExpenseReportDetailFragment.newInstance(p);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fm);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment gotoReportDetailLv2");
        }
    }

    /**
     * Nhận dữ liệu báo cáo sau khi load xong và cập nhật trên UI thread
     */
    @Override
    public void onLoadDataDone(ArrayList<ListItem> data) {

        // The presenter may call back off the main thread, so the adapter is only touched inside
        // runOnUiThread. If the fragment is detached, the result is dropped.
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> updateReportItems(data));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment onLoadDataDone");
        }
    }

    /**
     * Cập nhật danh sách item hiển thị của báo cáo
     */
    private void updateReportItems(ArrayList incomeExpenseReport) {
        try {
            // Clears both the spinner and the base class loading flag, so that another load can
            // start.
            refreshLayout.setRefreshing(false);
            isLoading = false;
            //Remove date cũ nếu có
            getAdapterItems().remove(dateRangeHolder);
            //Nếu có báo cáo thì thêm item thời gian lên đầu
            if (incomeExpenseReport.size() != 0) {
                // An empty result gets no date row, so the list shows only the filter rows left in
                // the adapter.
                incomeExpenseReport.add(0, dateRangeHolder);
            }
            //Lần lượt xóa các item hiển thị nếu có
            for (int i = getAdapterItems().size() - 1; i >= 0; i--) {
                ListItem item = getAdapterItems().get(i);
                if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_REPORT_OPTION.getValue() ||
                        item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_CHART.getValue() ||
                        item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_NO_DATA.getValue()) {
                    getAdapterItems().remove(item);
                }
            }
            getAdapterItems().addAll(incomeExpenseReport);
            // Counts the new rows including the date row. For example, one result row plus the
            // date row gives 2, so the options layout is hidden; three result rows give 4, so it
            // is shown.
            if (incomeExpenseReport.size() <= 2) {
                optionsLayout.setVisibility(View.GONE);
            } else {
                optionsLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment  run");
        }
    }

    /**
     * Mở màn hình chọn option của báo cáo
     */
    @Override
    public void onClickOption() {
        try {
            CommonUtils.logEventFirebase("Chọn_tham_số_BC");
            // Seeds the option screen with the current accounts and range. Its choice comes back
            // as a ChooseOptionEvent handled by onEvent.
            ChooseOptionFragment optionFm = new ChooseOptionFragment();
            optionFm.setSelectedAccounts(selectedAccounts);
            optionFm.setDisabled(false);
            optionFm.setDefaultEndDate(dateReportItem.getEndDate());
            optionFm.setDefaultStartDate(dateReportItem.getStartDate());
            optionFm.setReportType(CommonEnum.ReportTimeOption.Other.getValue());
            ((MISAFragmentActivity) getActivity()).putContentToFragment(optionFm);
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment  onClickOption");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.reportCustomChoose;
    }

    /**
     * Share tất cả các item hiển thị
     */
    public void shareReport() {
        try {
            // Looks at all adapter items, filter rows included, so two or fewer items count as no
            // data and stop with a toast.
            if (adapter.getItems().size() <= 2) {
                CommonUtils.showToastError(getActivity(), getString(R.string.no_data));
                return;
            }
            showLoading();
            tvReportName.setText(R.string.title_report_theo_tuy_chon);
            // The time, chart and user name are written into the share layout before capture.
            // bindChart fills barChart from the chart row currently in the adapter.
            buildTimeReport();
            bindChart();
            String fullname = "";
            // The full name comes from settings if present, otherwise from CommonUtils. It is only
            // used when no decrypted user name is available.
            if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                fullname = UserSettings.getFullName();
            } else {
                fullname = CommonUtils.getFullName();
            }
            String username = "";
            if (UserSettings.isAlreadySetPassword()) {
                username = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
            }
            if (CommonUtils.isNullOrEmpty(username)) {
                username = fullname;
            }
            tvUserName.setText(username);
            // Runs shareReportImage one second later on this thread's looper. The bitmap shows
            // whatever lnContentShare displays at that moment.
            new Handler().postDelayed(IncomeExpenseOptionReportFragment.this::shareReportImage, 1000);

        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment  shareReport");
        }
    }

    /**
     * Set report time
     */
    public final void buildTimeReport() {
        try {
            // Falls back to dd/MM/yyyy when the user's display format is empty.
            String dateFormat = "dd/MM/yyyy";
            UserSettingInfo settingInfo = UserSettings.getSettingInfo();
            if (!CommonUtils.isNullOrEmpty(settingInfo.DateFormatDisplay)) {
                dateFormat = settingInfo.DateFormatDisplay;
            }

            String from = "";
            String to = "";
            // When the holder has no start date, its single date is printed as both ends, for
            // example "05/03/2024 - 05/03/2024" for that day.
            if (dateRangeHolder.getStartDate() == null) {
                from = CommonUtils.formatDate(dateFormat, dateRangeHolder.getDate());
                to = CommonUtils.formatDate(dateFormat, dateRangeHolder.getDate());

            } else {
                from = CommonUtils.formatDate(dateFormat, dateRangeHolder.getStartDate());
                to = CommonUtils.formatDate(dateFormat, dateRangeHolder.getEndDate());
            }
            tvReportTime.setText(String.format("%s - %s", from, to));
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseGroupReportFragment  buildTimeReport");
        }
    }

    /**
     * Lưu thông tin ngày đã chọn vào setting
     */
    private void saveDateRange(CalendarDay from, CalendarDay to) {
        try {
            // Updates both the item used for fetching and the list row, and then redraws the
            // adapter so the row shows the new range.
            dateReportItem.setStartDate(from.getDate());
            dateReportItem.setEndDate(to.getDate());
            dateReportItem.setReportType(CommonEnum.ReportTimeOption.Other.getValue());
            dateRangeHolder.setEndDate(to.getDate());
            dateRangeHolder.setStartDate(from.getDate());
            adapter.notifyDataSetChanged();
            //Set lại date vào setting
            ObjectSettingReportExpenseIncom settingObject = UserSettings.getSettingIncomeExpenseReport();
            if (settingObject == null) {
                settingObject = new ObjectSettingReportExpenseIncom();
            }
            ArrayList<ChooseDateReportItem> listDate = settingObject.getListChooseDateReportItem();
            // A missing or short list is replaced by five blank items, so that setting the Other
            // index cannot go out of range. A list with five or more entries is reused as is.
            if (listDate == null || listDate.size() < 5) {
                listDate = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    listDate.add(new ChooseDateReportItem());
                }
            }
            listDate.set(CommonEnum.ReportTimeOption.Other.getValue(), dateReportItem);
            settingObject.setListChooseDateReportItem(listDate);
            // All current filters are saved together with the range, so initViews can restore the
            // full selection next time.
            settingObject.setIscheckLend(debtLoanItem.isIncludeDebtLoan());
            settingObject.setCheckTransfer(transferItem.isIncludeTransfer());
            settingObject.setChooseAccountReportItem(selectedAccounts);
            UserSettings.setSettingIncomeExpenseReport(settingObject);
            fetchData();
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment onSaveListener");
        }
    }

    /**
     * Hien thi man hinh chon ngay theo tuy chon
     */
    public final void showChooseDateReport() {
        try {
            // The picker opens on the current range. Its callback goes through saveDateRange,
            // which saves the range and fetches again.
            FromToDatePickerFragment dialog = FromToDatePickerFragment.getInstance(true, getActivity(), (from, to) -> saveDateRange(from, to));
            CalendarDay startCalendar = CalendarDay.from(dateReportItem.getStartDate());
            CalendarDay endCalendar = CalendarDay.from(dateReportItem.getEndDate());
            dialog.setFromDate(startCalendar);
            dialog.setToDate(endCalendar);
            dialog.show(getChildFragmentManager(), "TAG_MONTH_FRAGMENT");
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseOptionReportFragment showChooseDateReport");
        }
    }

    /**
     * Bind data cho chart
     */
    public final void bindChart() {
        try {
            // Builds the chart once for each chart row in the adapter; with no chart row, barChart
            // keeps its previous data.
            for (ListItem itemHolder : adapter.getItems()) {
                if (itemHolder instanceof SelectChartOptionItem) {

                    List<OptionReportItem> expenseIncomeReports = ((SelectChartOptionItem) itemHolder).getData();
                    // The unit is chosen from the largest amount, and every bar value is divided
                    // by that same unit, so the axis labels and tvUnit agree.
                    double mMaxAmount = calculateMaxAmount(expenseIncomeReports);
                    UnitCharObject unit = CommonUtils.getChartUnit(getActivity(), mMaxAmount);
                    tvUnit.setText(unit.getNameUnit());
                    //Check neu dang ko co loai tien te thi bo visible
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString()))
                        tvUnit.setVisibility(View.GONE);
                    else
                        tvUnit.setVisibility(View.VISIBLE);
                    BarDataSet expenseDataSet = createExpenseDataSet(expenseIncomeReports, unit);
                    int style[] = new int[]{R.attr.textAmountExspense};
                    // The expense colour comes from the theme attribute, falling back to the fixed
                    // expense colour. Income always uses a fixed colour.
                    TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(style);
                    expenseDataSet.setColor(typedArray.getColor(0, ContextCompat.getColor(getContext(), R.color.money_expense_color)));
                    BarDataSet incomeDataSet = createIncomeDataSet(expenseIncomeReports, unit);
                    incomeDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.money_income_color));
                    // Income is the first data set and expense the second, so income bars come
                    // first inside each group.
                    BarData dataSets = new BarData(incomeDataSet, expenseDataSet);
                    dataSets.setValueFormatter(new AmountValueFormatter());
                    barChart.setData(dataSets);
                    barChart.getBarData().setBarWidth(0.3f);
                    barChart.getXAxis().setAxisMinimum(0);
                    barChart.getXAxis().setAxisMaximum(expenseIncomeReports.size());
                    // With two sets, a 0.3 bar width and a 0.02 bar space, each group spans 0.37 +
                    // 2 × (0.3 + 0.02) = 1.01 x units. MPAndroidChart's groupBars moves the
                    // entries' x values so the groups start at 0.
                    barChart.groupBars(0, 0.37f, 0.02f);
                    barChart.getLegend().setEnabled(false);
                    barChart.setTouchEnabled(true);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);
                    barChart.getDescription().setEnabled(false);
                    barChart.setPinchZoom(false);
                    barChart.setScaleEnabled(false);
                    barChart.setDrawGridBackground(false);
                    barChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.blackgrayColor));
                    //setting mini view info cho chart
                    MarkerView mv = new BarMarkerView(getActivity(), R.layout.custom_marker_view, barChart.getBarData());
                    mv.setChartView(barChart);
                    barChart.setMarker(mv);
                    barChart.invalidate();
                    XAxis xAxis = barChart.getXAxis();

                    xAxis.setGranularity(1);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setDrawAxisLine(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.Gray500Color));
                    xAxis.setAxisMaximum(expenseIncomeReports.size());
                    // One label per result row, with granularity 1 so labels do not repeat at
                    // fractional x values.
                    xAxis.setLabelCount(expenseIncomeReports.size());
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setValueFormatter(new ReportAxisFormatter());

                    int xAxisColor = getContext().obtainStyledAttributes(new int[]{R.attr.colotTextMainLC}).getColor(0, ContextCompat.getColor(getActivity(), R.color.Gray500Color));
                    xAxis.setTextColor(xAxisColor);
                    barChart.getAxisRight().setEnabled(false);
                    YAxis leftAxis = barChart.getAxisLeft();
                    leftAxis.setValueFormatter(new AmountValueFormatter());
                    leftAxis.setDrawGridLines(true);
                    leftAxis.setAxisLineColor(ContextCompat.getColor(getActivity(), R.color.Gray500Color));
                    leftAxis.setAxisMinimum(0f);
                    leftAxis.setTextColor(xAxisColor);
                    // Gives 20 when there are no amounts, so the axis top is 24 rather than 0. For
                    // example, a maximum of 45,000 with a unit of 1,000 gives 45, and the axis top
                    // becomes 54.
                    float maxValue = (float) (mMaxAmount / unit.getUnitMoney());
                    if (maxValue == 0.0f) {
                        maxValue = 20.0f;
                    }
                    barChart.getAxisLeft().setAxisMaximum(maxValue * 1.2f);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ChartViewHolder  binData");
        }

    }

    /**
     * Tính số tiền lớn nhất trong danh sách
     */
    public final double calculateMaxAmount(List<OptionReportItem> data) {
        // Starts at 0, so an empty list returns 0 and negative maxima are never picked.
        double mMaxAmount = 0;
        try {
            for (OptionReportItem dto : data) {
                if (mMaxAmount < dto.getMaxAmount()) {
                    mMaxAmount = dto.getMaxAmount();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder calculateMaxAmount");
        }
        return mMaxAmount;
    }

    /**
     * Create dataset chi
     */
    public final BarDataSet createExpenseDataSet(List<OptionReportItem> data, UnitCharObject unit) {
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();
        double mExpenseAmount;
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Chi");
        try {
            for (int i = 0; i < data.size(); i++) {
                OptionReportItem dto = data.get(i);
                // A zero amount becomes 0.01, so every entry still has a positive height. Each
                // entry keeps its OptionReportItem as data for the marker.
                mExpenseAmount = dto.getSumExpenseAmount() / unit.getUnitMoney();
                if (mExpenseAmount == 0) {
                    mExpenseAmount = 0.01;
                }
                // x = i + 0.5 centres entry i in the slot from i to i+1. groupBars later replaces
                // these positions.
                expenseEntries.add(new BarEntry(i + 0.5f, (float) mExpenseAmount, dto));
            }
            expenseDataSet.setDrawValues(false);
            expenseDataSet.setHighLightAlpha(0);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createExpenseDataSet");
        }

        return expenseDataSet;
    }

    /**
     * Create dataset thu
     */
    public final BarDataSet createIncomeDataSet(List<OptionReportItem> data, UnitCharObject unit) {
        ArrayList<BarEntry> incomeEntries = new ArrayList<>();
        double mIncomeAmount;
        BarDataSet incomeDataSet = new BarDataSet(incomeEntries, "Thu");
        try {
            for (int i = 0; i < data.size(); i++) {
                OptionReportItem dto = data.get(i);
                // Mirrors createExpenseDataSet using the income sums, with the same 0.01 floor and
                // the same x positions.
                mIncomeAmount = dto.getSumIncomeAmount() / unit.getUnitMoney();
                if (mIncomeAmount == 0) {
                    mIncomeAmount = 0.01;
                }
                incomeEntries.add(new BarEntry(i + 0.5f, (float) mIncomeAmount, dto));
            }
            incomeDataSet.setDrawValues(false);
            incomeDataSet.setHighLightAlpha(0);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createIncomeDataSet");
        }
        return incomeDataSet;
    }

    @Override
    public void onDestroy() {
        // Must undo initViews: the receiver, the ButterKnife binding and the EventBus
        // subscription. Calling unbind a second time would throw.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(this.reloadReceiver);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void shareReportImage() {
        try {
            if (getContext() != null) {
                hideDialogLoading();
                // Draws the share layout into a bitmap and saves it as report_ plus the current
                // millis in the STC folder of the app's external files directory. If that
                // directory is unavailable, requireNonNull throws, the error is only logged and
                // nothing is shared.
                Bitmap bmOverlay = ShareFileHelper.getBitmapFromView(lnContentShare);
                File picDirectory = getContext().getExternalFilesDir(null);
                Objects.requireNonNull(picDirectory);
                String filePath = picDirectory.getAbsolutePath() + "/STC/";
                File f = ShareFileHelper.saveBitmapToFile(bmOverlay, filePath, "report_" + Calendar.getInstance().getTimeInMillis(), getContext());
                CommonUtils.shareImage(getActivity(), f, getActivity().getString(R.string.share));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseGroupReportFragment  run");
        }
    }
}
