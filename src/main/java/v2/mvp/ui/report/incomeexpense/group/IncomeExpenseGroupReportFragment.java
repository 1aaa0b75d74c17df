/*
 * Builds an income-versus-expense report grouped by month, quarter or year, shown as a list, and
 * can draw the same data as a bar chart to share as an image. The filter state is first filled in
 * initViews from saved user settings, or from the current date when nothing usable is saved. That
 * state is the selected accounts, the debt/loan and transfer flags, reportDateRange, timeValue and
 * selectedDate. Pickers, the option screen's EventBus event and account selection change it, and
 * most of those paths end in fetchData, which passes the state to the presenter. The presenter
 * answers through onLoadDataDone, which swaps the report rows in the adapter on the UI thread,
 * while changeReportType builds the chart from the adapter's SelectChartItem and captures
 * lnContentShare a second later. reportType starts at -1 and is read by initViews, createAdapter
 * and every chart branch, so it is meant to be set through setReportType before the views are
 * built.
 */
package v2.mvp.ui.report.incomeexpense.group;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.cyretro.finance.model.GroupReportItem;
import com.cyretro.finance.model.IncludeDebtLoanItem;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.ObjectSettingReportExpenseIncom;
import com.cyretro.finance.model.SelectChartItem;
import com.cyretro.finance.model.SelectTransferItem;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import unnamed.AppConstants;
import unnamed.AmountValueFormatter;
import unnamed.AxisValueFormatter;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DateRange;
import unnamed.IncomeExpenseGroupReportAdapter;
import unnamed.IncomeExpenseGroupReportContract;
import unnamed.IncomeExpenseGroupReportPresenter;
import unnamed.IncomeExpenseGroupReportView;
import unnamed.IncomeExpenseMarkerView;
import unnamed.IncomeExpenseReportFragment;
import unnamed.ListItem;
import unnamed.MarkerGroupChartView;
import unnamed.ReportParams;
import unnamed.ShareFileHelper;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import mvp.customview.time.YearPickerDialogFragment2;
import mvp.customview.time.YearPickerDialogFragment;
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
 * Mô tả: Màn hình báo cáo thống kê thu chi theo thời gian (tháng, quý, năm)
 */
public class IncomeExpenseGroupReportFragment extends BaseListFragment<ListItem, IncomeExpenseGroupReportContract> implements IncomeExpenseGroupReportView, IncomeExpenseGroupReportAdapter.OnItemClickListener {


    /**
     * Holds both the filter period and a list row, because showLoadedItems inserts this same
     * object at index 0 of each non-empty result. Year reports read startDate and endDate from it,
     * while month and quarter reports use the single date set by setDate.
     */
    public DateRange reportDateRange;
    /**
     * Passed to the presenter, to the option and account screens and to the detail screen, and
     * written into the saved settings. It stays null when there are no saved settings until an
     * event or setSelectedAccounts assigns it.
     */
    public ArrayList<Account> selectedAccounts;
    /**
     * Usually the result of CommonUtils.getDateInt on the chosen start date, but
     * saveSingleDateReport stores the picked year value directly. The pickers read getDateInt
     * results as years.
     */
    public int timeValue;
    /**
     * Is filled and styled only by buildMonthChart, buildQuarterChart and buildYearChart, which
     * run from changeReportType when a share image is prepared.
     */
    @BindView(R.id.mLineChart)
    public BarChart barChart;
    /**
     * Serves as the fixed date handed to the option screen for month and quarter reports, and as
     * the source of the year preselected in the month/quarter picker.
     */
    public Date selectedDate;
    @BindView(R.id.lnContent)
    public LinearLayout lnContent;
    /**
     * Is the view that shareReportImage renders into a bitmap, so the chart, unit, user name and
     * time labels must be filled before the delayed capture runs.
     */
    @BindView(R.id.lnContent_share)
    public LinearLayout lnContentShare;
    /**
     * Is compared with CommonEnum.ReportTimeOption values everywhere and is also used as an index
     * into the five-slot saved date list, so it has to fall between 0 and 4 when dates are saved.
     */
    public int reportType = -1;
    /**
     * Shows the unit name chosen by CommonUtils.getChartUnit, and each chart builder hides the
     * view when that name is empty.
     */
    @BindView(R.id.tvUnit)
    public CustomTextView tvUnit;
    @BindView(R.id.tvUserName)
    public CustomTextView tvUserName;
    @BindView(R.id.tvReportTime)
    public CustomTextView tvReportTime;
    @BindView(R.id.tvReportName)
    public CustomTextView tvReportName;
    /**
     * Comes from ButterKnife.bind in initViews and is released in onDestroy.
     */
    public Unbinder unbinder;
    /**
     * Is an adapter row as well as a flag holder. setSelectedAccounts inserts it only when exactly
     * one account is selected and removes it otherwise.
     */
    public SelectTransferItem transferItem;
    /**
     * Carries the include-debt/loan flag that fetchData, the saved settings and the detail screen
     * read.
     */
    public IncludeDebtLoanItem debtLoanItem;
    /**
     * Is created on the first month/quarter picker request and reused afterwards, so its callback
     * to saveSingleDateReport is bound once.
     */
    public YearPickerDialogFragment monthPicker;
    /**
     * Is created on the first year-range request and reused, and its callback to
     * saveChooseDateRange is bound at creation.
     */
    public YearPickerDialogFragment2 yearRangePicker;
    /**
     * Is found with findViewById instead of ButterKnife, and showLoadedItems hides it when the
     * loaded list has two or fewer items.
     */
    public RelativeLayout layoutChartContainer;

    /**
     * Receives the option screen's result through EventBus, registered in initViews and
     * unregistered in onDestroy. Accounts and both flags are always copied, but dates are copied
     * only when the event's reportType equals this fragment's, so an event for another report type
     * leaves this period untouched. Every non-null event then reloads through fetchData.
     */
    @Subscribe
    public void onEvent(ChooseOptionFragment.ChooseOptionEvent event) {
        try {
            if (event != null) {
                selectedAccounts = event.accounts;
                transferItem.setIncludeTransfer(event.checkTransfer);
                debtLoanItem.setIncludeDebtLoan(event.checkLend);
                if (event.reportType == reportType) {
                    // timeValue and selectedDate follow the new start date, exactly as initViews
                    // derives them from saved settings.
                    timeValue = CommonUtils.getDateInt(event.reportItem.getStartDate());
                    selectedDate = event.reportItem.getStartDate();
                    // The date, endDate and startDate all take values from the event, so both the
                    // single-date readers (month, quarter) and the range readers (year) see the
                    // new period.
                    reportDateRange.setDate(event.reportItem.getStartDate());
                    reportDateRange.setEndDate(event.reportItem.getEndDate());
                    reportDateRange.setStartDate(event.reportItem.getStartDate());
                }
                fetchData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment onEvent");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_expense_reports;
    }

    @Override
    public IncomeExpenseGroupReportContract createPresenter() {
        return new IncomeExpenseGroupReportPresenter(this);
    }

    /**
     * Binds the views and registers for events and broadcasts first, then seeds the filter state.
     * The spinner is turned on here and stays on until the first showLoadedItems call clears it.
     */
    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this, view);
            EventBus.getDefault().register(this);
            layoutChartContainer = view.findViewById(R.id.layoutChartContainer);
            registerDataChangeReceivers();

            // The saved settings keep one ChooseDateReportItem per report type in a list that the
            // save methods always make five long. Its dates are used only when it has exactly five
            // entries; any other size falls to the current-date defaults below.
            final ObjectSettingReportExpenseIncom settingIncomeExpenseReport = UserSettings.getSettingIncomeExpenseReport();
            reportDateRange = new DateRange();
            debtLoanItem = new IncludeDebtLoanItem();
            transferItem = new SelectTransferItem();
            if (settingIncomeExpenseReport != null) {
                selectedAccounts = settingIncomeExpenseReport.getChooseAccountReportItem();
                debtLoanItem.setIncludeDebtLoan(settingIncomeExpenseReport.ischeckLend());
                transferItem.setIncludeTransfer(settingIncomeExpenseReport.isCheckTransfer());
                if (settingIncomeExpenseReport.getListChooseDateReportItem() != null && settingIncomeExpenseReport.getListChooseDateReportItem().size() == 5) {
                    Date dateStartTemp = null, dateEndTemp = null;
                    // For year reports the saved range is reused when its start date exists, and
                    // otherwise a default range is computed from the current date.
                    if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                        if (settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Year.getValue()).getStartDate() != null) {
                            dateStartTemp = settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Year.getValue()).getStartDate();
                            dateEndTemp = settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Year.getValue()).getEndDate();

                        } else {
                            // The default range starts at getYearRange's first date for today and
                            // ends five years after that range's last date, with the time of day
                            // reset. For example, an end date in year Y becomes the same day in
                            // year Y+5.
                            Date[] rangeTemp = CommonUtils.getYearRange(CommonUtils.getCurrentDate());
                            dateStartTemp = rangeTemp[0];
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(rangeTemp[1]);
                            calendar.add(Calendar.YEAR, 5);
                            CommonUtils.resetTimeOfDay(calendar);
                            dateEndTemp = calendar.getTime();
                        }
                        reportDateRange.setEndDate(dateEndTemp);
                        reportDateRange.setStartDate(dateStartTemp);
                    } else {
                        if (reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
                            // Month and quarter reports keep only one date, the saved start or
                            // today, set through setDate and not as a range.
                            dateStartTemp = settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Month.getValue()).getStartDate() != null ? settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Month.getValue()).getStartDate() : CommonUtils.getCurrentDate();
                            reportDateRange.setDate(dateStartTemp);
                        } else if (reportType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
                            dateStartTemp = settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Quarter.getValue()).getStartDate() != null ? settingIncomeExpenseReport.getListChooseDateReportItem().get(CommonEnum.ReportTimeOption.Quarter.getValue()).getStartDate() : CommonUtils.getCurrentDate();
                            reportDateRange.setDate(dateStartTemp);
                        }
                    }
                    // For year reports these take the range start, so timeValue reflects the first
                    // year of the range.
                    timeValue = CommonUtils.getDateInt(dateStartTemp);
                    selectedDate = dateStartTemp;
                } else {
                    // Settings exist but the date list is missing or not five long. Year reports
                    // then run from the start of today's budget month range to today, unlike the
                    // five-year default used when there are no settings at all.
                    if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                        reportDateRange.setEndDate(CommonUtils.getCurrentDate());
                        final Date[] budgetMonthRange = CommonUtils.getBudgetMonthRange(CommonUtils.getCurrentDate());
                        reportDateRange.setStartDate(budgetMonthRange[0]);
                    } else {
                        reportDateRange.setDate(CommonUtils.getCurrentDate());
                    }
                    timeValue = CommonUtils.getDateInt(CommonUtils.getCurrentDate());
                    selectedDate = CommonUtils.getCurrentDate();
                }

            } else {
                // No saved settings: year reports get the same five-year default as above, and
                // month and quarter reports use today.
                if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                    final Date[] year5Range = CommonUtils.getYearRange(CommonUtils.getCurrentDate());
                    reportDateRange.setStartDate(year5Range[0]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(year5Range[1]);
                    calendar.add(Calendar.YEAR, 5);
                    CommonUtils.resetTimeOfDay(calendar);
                    reportDateRange.setEndDate(calendar.getTime());
                } else {
                    reportDateRange.setDate(CommonUtils.getCurrentDate());
                }
                timeValue = CommonUtils.getDateInt(CommonUtils.getCurrentDate());
                selectedDate = CommonUtils.getCurrentDate();
            }


            // Shows the refresh spinner until data arrives, and pull-to-refresh reruns fetchData
            // through refreshData.
            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(() -> {
                refreshData();
            });

        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment fragmentGettingStarted");
        }
    }

    /**
     * The adapter receives reportType at construction, so a type set later is not seen by this
     * adapter instance.
     */
    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new IncomeExpenseGroupReportAdapter(getActivity(), reportType, this);
    }

    /**
     * Returns null when reportType matches none of the three time options, for example the initial
     * -1.
     */
    @Override
    public String getScreenName() {
        String screenName = null;
        if (reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
            screenName = FragmentConstants.reportMonth;
        } else if (reportType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
            screenName = FragmentConstants.reportQuarter;
        } else if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
            screenName = FragmentConstants.reportYear;
        }
        return screenName;
    }

    /**
     * Sends the full filter state to the presenter, which reports back through onLoadDataDone.
     * Exceptions are only logged, so a failure here leaves the spinner as it was.
     */
    @Override
    public void fetchData() {
        try {
            presenter.loadIncomeExpenseReport(selectedAccounts, debtLoanItem.isIncludeDebtLoan(), transferItem.isIncludeTransfer(), reportType, timeValue, reportDateRange);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment excuteLoadData");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Posts to the UI thread before touching the adapter, and drops the result when the fragment
     * has no activity.
     */
    @Override
    public void onLoadDataDone(ArrayList<ListItem> items) {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    showLoadedItems(items);
                });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment onLoadDataDone");
        }
    }

    /**
     * Hiển thị danh sách dữ liệu báo cáo vừa tải xong
     */
    private void showLoadedItems(ArrayList<ListItem> items) {
        // Replaces only the report rows and keeps other rows such as the account chooser, option
        // and transfer rows in place. The spinner and isLoading flag are cleared first, so they
        // reset even if the list update throws.
        try {
            refreshLayout.setRefreshing(false);
            isLoading = false;
            // Removing the range row before re-inserting it keeps it in the adapter at most once.
            // It is re-added at index 0 of the new items only when they are non-empty, so an empty
            // result drops the row.
            getAdapterItems().remove(reportDateRange);
            if (items.size() != 0) {
                items.add(0, reportDateRange);
            }
            // Walks backwards so that removing an item does not shift the indexes still to be
            // visited. Only group, group header, chart and no-data rows are removed.
            for (int i = getAdapterItems().size() - 1; i >= 0; i--) {
                final ListItem item = getAdapterItems().get(i);
                if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_REPORT_GROUP.getValue() ||
                        item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_REPORT_GROUP_HEADER.getValue() ||
                        item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_CHART.getValue() ||
                        item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_NO_DATA.getValue()) {
                    getAdapterItems().remove(item);
                }
            }

            // The count includes the range row, so two or fewer means at most one real row. For
            // example, an empty result (0) or range plus one row (2) hides the chart, while range
            // plus two rows (3) shows it.
            if (items.size() <= 2) {
                layoutChartContainer.setVisibility(View.GONE);
            } else {
                layoutChartContainer.setVisibility(View.VISIBLE);
            }

            // New rows are appended after the rows kept above, and the full notify redraws
            // everything because positions have shifted.
            getAdapterItems().addAll(items);
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  run");
        }
    }

    @Override
    public void showDialogLoading() {
    }

    /**
     * Chức năng lưu lịch sử filter (ngày báo cáo, tk, kiểu báo cáo)
     */
    private void saveChooseDateRange(int startYear, int endYear) {
        // Callback of the year-range picker. Year numbers become dates (the first date of
        // startYear's range and the last date of endYear's range) that are stored as the report
        // range. The change is then saved as this type's filter history and the data reloaded.
        // timeValue and selectedDate are left unchanged, so only the range carries the new
        // selection.
        try {

            Date[] rangeStart = CommonUtils.getYearRangeByYear(startYear);
            Date[] rangeEnd = CommonUtils.getYearRangeByYear(endYear);
            reportDateRange.setStartDate(rangeStart[0]);
            reportDateRange.setEndDate(rangeEnd[1]);
            // Redraws the range row with the new period before the reload finishes.
            adapter.notifyDataSetChanged();
            ChooseDateReportItem chooseDateReportItem = new ChooseDateReportItem();
            chooseDateReportItem.setStartDate(reportDateRange.getStartDate());
            chooseDateReportItem.setEndDate(reportDateRange.getEndDate());
            chooseDateReportItem.setReportType(reportType);
            ObjectSettingReportExpenseIncom settingIncomeExpenseReport = UserSettings.getSettingIncomeExpenseReport();
            if (settingIncomeExpenseReport == null) {
                settingIncomeExpenseReport = new ObjectSettingReportExpenseIncom();
            }
            ArrayList<ChooseDateReportItem> listChooseDateReportItems = settingIncomeExpenseReport.getListChooseDateReportItem();
            // A missing list, or one shorter than five, is replaced by five empty items so that
            // set(reportType, ...) has a valid slot for any type from 0 to 4. An index outside
            // that range throws, and the exception is caught and logged without saving or
            // fetching.
            if (listChooseDateReportItems == null || listChooseDateReportItems.size() < 5) {
                listChooseDateReportItems = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    listChooseDateReportItems.add(new ChooseDateReportItem());
                }
            }
            // Replaces only this report type's slot, so the saved periods of the other types
            // survive.
            listChooseDateReportItems.set(reportType, chooseDateReportItem);
            settingIncomeExpenseReport.setListChooseDateReportItem(listChooseDateReportItems);
            // Flags and accounts are saved together with the date so that initViews can restore
            // the whole filter next time.
            settingIncomeExpenseReport.setIscheckLend(debtLoanItem.isIncludeDebtLoan());
            settingIncomeExpenseReport.setCheckTransfer(transferItem.isIncludeTransfer());
            settingIncomeExpenseReport.setChooseAccountReportItem(selectedAccounts);
            UserSettings.setSettingIncomeExpenseReport(settingIncomeExpenseReport);
            fetchData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment onSaveListener");
        }
    }

    /**
     * Acts only while debtLoanItem is a row in the adapter, and otherwise ignores the value. It
     * reloads through the base class's loadData and not directly through fetchData.
     */
    public void setIncludeDebtLoan(boolean includeDebtLoan) {
        try {
            if (getAdapterItems().contains(debtLoanItem)) {
                debtLoanItem.setIncludeDebtLoan(includeDebtLoan);
                loadData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment setIncludeTransfer");
        }
    }

    /**
     * Same rule as setIncludeDebtLoan: the flag changes and the data reloads only while the
     * transfer row is shown, which setSelectedAccounts allows only for a single account.
     */
    public void setIncludeTransfer(boolean includeTransfer) {
        try {
            if (getAdapterItems().contains(transferItem)) {
                transferItem.setIncludeTransfer(includeTransfer);
                loadData();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment setIncludeTransfer");
        }
    }

    /**
     * Chức năng lưu lịch sử filter (ngày báo cáo, tk, kiểu báo cáo)
     */
    private void saveSingleDateReport(int position) {
        // Callback of the month/quarter year picker. The picked value is treated as a year: the
        // first date of its range becomes the report date and selectedDate, and the value itself
        // becomes timeValue. Only the start date is saved in this type's slot, which is all that
        // initViews reads for month and quarter reports.
        try {

            Date[] range = CommonUtils.getYearRangeByYear(position);
            reportDateRange.setDate(range[0]);
            selectedDate = range[0];
            timeValue = position;
            // Redraws the range row before the reload so the new year shows at once.
            adapter.notifyDataSetChanged();

            ChooseDateReportItem chooseDateReportItem = new ChooseDateReportItem();
            chooseDateReportItem.setStartDate(reportDateRange.getDate());
            chooseDateReportItem.setReportType(reportType);
            ObjectSettingReportExpenseIncom settingIncomeExpenseReport = UserSettings.getSettingIncomeExpenseReport();
            if (settingIncomeExpenseReport == null) {
                settingIncomeExpenseReport = new ObjectSettingReportExpenseIncom();
            }
            ArrayList<ChooseDateReportItem> listChooseDateReportItems = settingIncomeExpenseReport.getListChooseDateReportItem();
            if (listChooseDateReportItems == null || listChooseDateReportItems.size() < 5) {
                // Builds a five-slot list, the same shape saveChooseDateRange produces and the
                // size initViews checks for.
                listChooseDateReportItems = new ArrayList<>(5);
                for (int i = 0; i < 5; i++) {
                    listChooseDateReportItems.add(new ChooseDateReportItem());
                }
            }
            listChooseDateReportItems.set(reportType, chooseDateReportItem);
            settingIncomeExpenseReport.setListChooseDateReportItem(listChooseDateReportItems);
            settingIncomeExpenseReport.setIscheckLend(debtLoanItem.isIncludeDebtLoan());
            settingIncomeExpenseReport.setCheckTransfer(transferItem.isIncludeTransfer());
            settingIncomeExpenseReport.setChooseAccountReportItem(selectedAccounts);
            UserSettings.setSettingIncomeExpenseReport(settingIncomeExpenseReport);
            fetchData();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment showChooseOneDateReportByYear");
        }
    }

    /**
     * Stores the accounts and shows the transfer row only when exactly one account is chosen. A
     * newly added row starts with transfers included and is inserted at position 2, which needs at
     * least two rows before it or the add throws and is logged. Any other selection, null
     * included, removes the row and turns the flag off so later loads exclude transfers. Reloads
     * through loadData.
     */
    public void setSelectedAccounts(ArrayList<Account> selectedAccounts) {
        try {
            this.selectedAccounts = selectedAccounts;
            if (selectedAccounts != null && selectedAccounts.size() == 1) {
                if (!getAdapterItems().contains(transferItem)) {
                    transferItem.setIncludeTransfer(true);
                    getAdapterItems().add(2, transferItem);
                }
            } else {
                getAdapterItems().remove(transferItem);
                transferItem.setIncludeTransfer(false);

            }
            adapter.notifyDataSetChanged();
            loadData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment setLsSelectedAccReport");
        }

    }

    /**
     * Chức năng mở ra giao diện chọn tài khoản
     */
    public final void gotoSelectAccountForReport() {
        // Opens the account selection screen with the current accounts and the report key from
        // IncomeExpenseReportFragment, through the hosting MISAFragmentActivity.
        try {
            SelectAccountForReportFragment chooseDateDialogFragment = SelectAccountForReportFragment.newInstance(true, selectedAccounts, IncomeExpenseReportFragment.reportKey);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(chooseDateDialogFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment gotoSelectAccForReport");
        }
    }

    /**
     * Opens the option screen preset with the current accounts and type. Year reports pass the
     * current range, and month and quarter reports pass selectedDate as a fixed date. The user's
     * choice comes back as a ChooseOptionEvent handled by onEvent.
     */
    @Override
    public void onClickOption() {
        try {
            CommonUtils.logEventFirebase("Chọn_tham_số_BC");
            final ChooseOptionFragment chooseOptionFragment = new ChooseOptionFragment();
            chooseOptionFragment.setSelectedAccounts(selectedAccounts);
            chooseOptionFragment.setDisabled(false);
            chooseOptionFragment.setReportType(reportType);

            if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                chooseOptionFragment.setDefaultEndDate(reportDateRange.getEndDate());
                chooseOptionFragment.setDefaultStartDate(reportDateRange.getStartDate());
            } else {
                chooseOptionFragment.setFixedDate(selectedDate);
            }
            ((MISAFragmentActivity) getActivity()).putContentToFragment(chooseOptionFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseCurrentReportFragment  onClickOption");
        }
    }


    /**
     * Tải lại dữ liệu khi kéo để làm mới
     */
    private void refreshData() {
        // Pull-to-refresh path; it reloads with the filter unchanged.
        try {
            fetchData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Transaction_List_Fragment.java");
        }
    }

    /**
     * Dispatches by row view type: the account row opens account selection, a group row opens its
     * detail, and the option row opens the picker that matches reportType. Any other row type does
     * nothing.
     */
    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_CHOOSE_ACCOUNT.getValue()) {
                CommonUtils.logEventFirebase("Chọn_tài_khoản");
                gotoSelectAccountForReport();
                return;
            }
            if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_REPORT_GROUP.getValue()) {
                CommonUtils.logEventFirebase("Xem_chi_tiết_THTC");
                // The cast relies on every VIEW_TYPE_REPORT_GROUP row being a GroupReportItem, and
                // a different class would throw and be logged.
                openReportDetail((GroupReportItem) item);
                return;
            }
            if (item.getItemType() == CommonEnum.ViewType.VIEW_TYPE_OPTION.getValue()) {
                CommonUtils.logEventFirebase("Chọn_thời_gian");
                // Month and quarter reports pick one year, while year reports pick a start and end
                // year. With an unset type (-1) neither picker opens.
                if (reportType == CommonEnum.ReportTimeOption.Quarter.getValue() || reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
                    showMonthQuarterPicker();
                } else if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                    showYearRangePicker();
                }
                return;
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment showFormDetail");
        }
    }

    /**
     * Reloads through loadData whenever any of the four local broadcasts registered below arrives,
     * so account, transaction, category or currency changes refresh the report.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };

    /**
     * Registers the same receiver under four actions. The single unregisterReceiver call in
     * onDestroy removes all four registrations at once.
     */
    public void registerDataChangeReceivers() {
        // The application context is used, so the registration does not depend on the hosting
        // activity and is ended only by onDestroy.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }


    /**
     * Runs a second after changeReportType. It renders lnContentShare to a bitmap, saves it under
     * an STC folder in the app's external files directory with a millisecond-timestamp name, and
     * opens the share sheet. Nothing happens when the fragment has no context.
     */
    private void shareReportImage() {
        try {
            if (getContext() != null) {
                hideDialogLoading();
                Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnContentShare);
                final File dir = getContext().getExternalFilesDir(null);
                // A null external files directory throws here, and the catch logs it, so no file
                // is written or shared.
                Objects.requireNonNull(dir);
                File shareFile = ShareFileHelper.saveBitmapToFile(bitmap, dir.getAbsolutePath() + "/STC/", "report_" + Calendar.getInstance().getTimeInMillis(), getContext());
                CommonUtils.shareImage(getActivity(), shareFile, getActivity().getString(R.string.title_share_image_income_expense));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  run");
        }
    }

    /**
     * Prepares the shareable report. It refuses with an error toast when the adapter holds two or
     * fewer items, the same threshold that hides the chart. Otherwise it sets reportType, fills
     * the title, time label, chart and user name, then schedules the image capture. Setting
     * reportType here also changes the type used by later fetches and pickers.
     */
    public void changeReportType(int reportType) {
        try {
            // The count uses the adapter's items, where two or fewer means no more than the range
            // row and one other row.
            if (adapter.getItems().size() <= 2) {
                CommonUtils.showToastError(getActivity(), getString(R.string.income_expense_group_report_data_is_null));
                return;
            }
            this.reportType = reportType;
            showDialogLoading();
            tvReportName.setText(R.string.financeAnalysisChartViewHolder_incomeExpenseAmount);
            buildTimeReport();

            // Only one of the three chart builders runs, chosen by the new report type, and an
            // unknown type leaves the chart as it was.
            if (this.reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
                buildMonthChart();
            } else if (this.reportType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
                buildQuarterChart();
            } else if (this.reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                buildYearChart();
            }

            // Uses the saved full name when it is non-empty, otherwise CommonUtils.getFullName.
            // When a password has been set and the decrypted stored user name is non-empty, that
            // name replaces either one.
            String name = !CommonUtils.isNullOrEmpty(UserSettings.getFullName()) ? UserSettings.getFullName() : CommonUtils.getFullName();
            String appName = UserSettings.isAlreadySetPassword() ? CommonUtils.decrypt(UserSettings.getUserNameCrypt()) : "";
            if (!CommonUtils.isNullOrEmpty(appName)) {
                name = appName;
            }
            tvUserName.setText(name);
            // The one-second delay lets the chart and labels set above be laid out and drawn
            // before lnContentShare is captured.
            lnContentShare.postDelayed(this::shareReportImage, 1000L);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  shareReport");
        }

    }

    /**
     * Only stores the value and triggers no reload or redraw. It is expected before initViews and
     * createAdapter, which read reportType.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * Hiển thị dialog chọn khoảng năm cho báo cáo theo năm
     */
    public final void showYearRangePicker() {
        // Preselects the current range's start and end years, taken with getDateInt from
        // reportDateRange, each time the picker is shown. For example, a range from year A to year
        // B opens with A and B selected, and confirming calls saveChooseDateRange(startYear,
        // endYear).
        try {

            if (yearRangePicker == null) {
                yearRangePicker = YearPickerDialogFragment2.newRangeInstance(true, getActivity(), (startYear, endYear) -> {
                    saveChooseDateRange(startYear, endYear);
                });
            }
            int startYear = CommonUtils.getDateInt(reportDateRange.getStartDate());
            int endYear = CommonUtils.getDateInt(reportDateRange.getEndDate());
            yearRangePicker.startYear = startYear;
            yearRangePicker.endYear = endYear;
            yearRangePicker.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisExpenseReportFragment showChooseDateReportByDay");
        }
    }

    /**
     * Hiển thị dialog chọn năm cho báo cáo theo tháng và theo quý
     */
    public final void showMonthQuarterPicker() {
        // Preselects the year from selectedDate on each show, and confirming calls
        // saveSingleDateReport with the picked value. A failure while logging is caught again, so
        // this method does not throw.
        try {

            if (monthPicker == null) {
                monthPicker = YearPickerDialogFragment.getInstance(getActivity(), (position) -> {
                    saveSingleDateReport(position);
                });
            }
            monthPicker.selectedYear = CommonUtils.getDateInt(selectedDate);
            monthPicker.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            try {
                CommonUtils.logException(ex, "AnalysisExpenseReportFragment showChooseDateReportByDay");
            } catch (Exception exx) {
                CommonUtils.logException(exx, "ChooseOptionFragment  showChooseOneDateReportByYear");
            }
        }
    }

    /**
     * Chức năng mở màn hình chi tiết báo cáo của kỳ được chọn
     */
    public final void openReportDetail(GroupReportItem groupReportItem) {
        // Builds the period of the tapped group row and opens the detail screen with it and the
        // current filter. It always starts from the first date of the calendar month given by the
        // item's month and year, then widens that date into a budget month, a quarter or a year by
        // report type. If no type matches, both dates stay today, timeValue stays 0 and the title
        // is empty.
        try {
            IncomeExpenseReport item = groupReportItem.getItem();
            Calendar calendar = Calendar.getInstance();
            final Date monthRange = CommonUtils.getMonthRange(CommonEnum.MonthOfYear.getMonthOfYearEnum(item.getMonth()), item.getYear())[0];
            calendar.setTime(monthRange);
            Date startDate = CommonUtils.getCurrentDate(), endData = CommonUtils.getCurrentDate();
            int timeValue = 0;
            String timeTitle = "";
            if (reportType == CommonEnum.ReportTimeOption.Month.getValue()) {
                // The month start is moved forward by StartOfMonth - 1 days before taking the
                // budget month range. For example, a StartOfMonth of 5 moves the first day of the
                // month to the 5th, so the period follows the user's month start.
                final Date[] range = CommonUtils.getBudgetMonthRange(CommonUtils.addDays(calendar.getTime(), UserSettings.getSettingInfo().StartOfMonth - 1, true));
                startDate = range[0];
                endData = range[1];
                timeValue = CommonEnum.ReportTimeOption.Month.getValue();
                // The month title reads month/year, such as 3/Y for March of year Y.
                timeTitle = item.getMonth() + "/" + item.getYear();
            } else if (reportType == CommonEnum.ReportTimeOption.Quarter.getValue()) {
                final Date[] quarterInYear = CommonUtils.getQuarterDates(calendar.getTime());
                startDate = quarterInYear[0];
                endData = quarterInYear[1];
                timeValue = CommonEnum.ReportTimeOption.Quarter.getValue();
                // The quarter title joins the quarter label, the quarter as a Roman numeral and
                // yearGroup, while the dates come from the quarter that contains the item's month.
                timeTitle = getResources().getString(R.string.selectChartBottomSheet_quarter) + " " + CommonUtils.toRomanNumeral(item.getQuarter()) + "/" + item.yearGroup;
            } else if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {
                final Date[] range = CommonUtils.getYearRange(calendar.getTime());
                startDate = range[0];
                endData = range[1];
                // The year title uses yearGroup, while the dates come from the year range of the
                // item's month date.
                timeTitle = String.valueOf(item.yearGroup);
                timeValue = CommonEnum.ReportTimeOption.Year.getValue();
            }
            ReportParams reportParams = new ReportParams();
            reportParams.setTitle(timeTitle);
            reportParams.setTimeValue(timeValue);
            reportParams.setFromDate(startDate);
            reportParams.setToDate(endData);
            reportParams.setAccounts(selectedAccounts);
            reportParams.setIncludeDebtLoan(debtLoanItem.isIncludeDebtLoan());
            reportParams.setIncludeTransfer(transferItem.isIncludeTransfer());
            final IncomeExpenseReportDetailFragment payeeDetailFragment = IncomeExpenseReportDetailFragment.newInstance(reportParams);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(payeeDetailFragment);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment gotoReportDetailLv2");
        }
    }

    // tạo dữ liệu (biểu đồ theo tháng)

    public final void buildMonthChart() {
        // Draws the month chart from each SelectChartItem in the adapter, in which income bars
        // rise above zero and expense bars hang below it at the same x position. Month numbers
        // serve as x labels, and the y axis is sized so both directions fit.
        try {
            List<ListItem> items = adapter.getItems();
            for (ListItem listItem : items) {

                if (listItem instanceof SelectChartItem) {
                    // The list from getData is sorted in place, so the SelectChartItem keeps this
                    // month order after the chart is built.
                    List<IncomeExpenseReport> listIncomeExpenseReports = ((SelectChartItem) listItem).getData();
                    // chứa các label X
                    final List<String> incomExPenseLabels = new ArrayList<>();
                    // sắp xếp lại theo tháng
                    Collections.sort(listIncomeExpenseReports, (o1, o2) -> {
                        return Double.compare(o1.getMonth(), o2.getMonth());
                    });

                    for (IncomeExpenseReport incomeExpenseReport : listIncomeExpenseReports) {
                        // Labels follow the sorted order, so label i names the bar centered at x =
                        // i + 0.5.
                        incomExPenseLabels.add(incomeExpenseReport.getMonth() + "");
                    }

                    // đơn vị hiển thị tiền
                    final double maxAmountTemp = calculateMaxIncomeOrExpense(listIncomeExpenseReports);
                    // The top of the axis follows the largest income-or-expense value, while the
                    // separate expense maximum sizes the negative part of the axis.
                    final double maxExpense = calculateMaxExpense(listIncomeExpenseReports);
                    UnitCharObject unitCharObject = CommonUtils.getChartUnit(getActivity(), maxAmountTemp);
                    tvUnit.setText(unitCharObject.getNameUnit());
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                    }
                    // tạo dataset (data cho từng cột)
                    final BarDataSet expenseDataSet = createNegativeExpenseDataSet(listIncomeExpenseReports, unitCharObject);
                    // Colors are added to the data sets after they are created, and the same
                    // resource colors are used in all three charts.
                    expenseDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_expense_color));
                    final BarDataSet incomeDataSet = createIncomeDataSet(listIncomeExpenseReports, unitCharObject);
                    incomeDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_income_color));
                    List listDataSets = new ArrayList<>();
                    listDataSets.add(incomeDataSet);
                    listDataSets.add(expenseDataSet);
                    // tổng hợp data set
                    final BarData barData = new BarData(listDataSets);

                    barChart.setData(barData);
                    // With fewer than five months each bar is count × 0.1 wide, so three months
                    // give 0.3 and four give 0.4. Five or more keep the library's default width.
                    if (listIncomeExpenseReports.size() < 5) {
                        float barWidth = listIncomeExpenseReports.size() * 0.1f;
                        barData.setBarWidth(barWidth);
                    }

                    // An x axis from 0 to count gives each month a one-unit slot, and entries at i
                    // + 0.5 sit in its middle under the centered labels.
                    barChart.getXAxis().setAxisMinimum(0.0f);
                    barChart.getXAxis().setAxisMaximum(listIncomeExpenseReports.size());

                    // vẽ
                    barChart.getLegend().setEnabled(false);
                    barChart.setTouchEnabled(true);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);
                    barChart.getDescription().setEnabled(false);
                    // scrolling and scaling
                    barChart.setPinchZoom(false);
                    // disable scaling for x and y axis
                    barChart.setScaleEnabled(false);
                    barChart.setDrawGridBackground(false);
                    // adjust y-left-axis
                    barChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.income_expense_bar_chart_line_color));
                    MarkerView mv = new MarkerGroupChartView(getActivity(), R.layout.layout_bubble_bar_chart_report_group);
                    mv.setChartView(barChart); // For bounds control
                    barChart.setMarker(mv); // Set the marker to the chart
                    barChart.invalidate();

                    // x axis
                    final XAxis xAxis = barChart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    xAxis.setAxisMaximum(listIncomeExpenseReports.size());
                    // One label per month is requested so that each bar gets its own label.
                    xAxis.setLabelCount(listIncomeExpenseReports.size());
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setValueFormatter(new AxisValueFormatter(incomExPenseLabels));
                    barChart.getAxisRight().setEnabled(false);
                    // y axis
                    final YAxis axisLeft = barChart.getAxisLeft();
                    axisLeft.setValueFormatter(new AmountValueFormatter());
                    axisLeft.setDrawLabels(true);
                    axisLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    // Values are divided by the unit, so the axis runs from -1.2 × maxExpense/unit
                    // to 1.3 × max/unit. For example, a max of 500, an expense max of 300 and a
                    // unit of 100 give -3.6 to 6.5. A zero max gives a top of 26, and zero
                    // expenses give a bottom of -1.2.
                    float maxAmountExpense = (float) (maxAmountTemp / unitCharObject.getUnitMoney());
                    if (maxAmountExpense == 0) {
                        maxAmountExpense = 2 * 10;
                    }
                    float maxMinAmountExpense = (float) (maxExpense / unitCharObject.getUnitMoney());
                    if (maxMinAmountExpense == 0) {
                        maxMinAmountExpense = 1;
                    }
                    axisLeft.setAxisMinimum(0 - maxMinAmountExpense * 1.2f);
                    axisLeft.setAxisMaximum(maxAmountExpense * 1.3f);
                }
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  buildDataChart");
        }
    }

    /**
     * Returns the largest getMaxAmount in the list. It is 0 for an empty list or when all values
     * are 0 or below, because the running maximum starts at 0.
     */
    public final double calculateMaxIncomeOrExpense(List<IncomeExpenseReport> list) {
        double maxAmount = 0;
        try {
            for (IncomeExpenseReport entry : list) {
                if (maxAmount < entry.getMaxAmount()) {
                    maxAmount = entry.getMaxAmount();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder calculateMaxAmount");
        }
        return maxAmount;
    }

    /**
     * Returns the largest expense amount, with the same zero floor as calculateMaxIncomeOrExpense,
     * and sizes the negative part of the y axis.
     */
    public final double calculateMaxExpense(List<IncomeExpenseReport> list) {
        double maxAmount = 0;
        try {
            for (IncomeExpenseReport entry : list) {
                if (maxAmount < entry.getExpenseAmount()) {
                    maxAmount = entry.getExpenseAmount();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder calculateMaxAmount");
        }
        return maxAmount;
    }

    /**
     * Tạo dữ liệu cột chi (giá trị dương) cho biểu đồ theo quý
     */
    public final BarDataSet createExpenseDataSet(final List<IncomeExpenseReport> lsIncomeExpenseReports, final UnitCharObject unitCharObject) {
        // Plots expenses as positive bars and is used by the quarter chart, where they are grouped
        // beside the income bars. A zero amount becomes 0.01 so the period still gets a tiny
        // non-zero bar. Each entry carries its IncomeExpenseReport as data, at x = i + 0.5.
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Chi");
        try {

            // expense
            for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                double expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                if (expenseAmount == 0) {
                    expenseAmount = 0.01;
                } else {
                    expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                }
                expenseEntries.add(new BarEntry(i + 0.5f, (float) expenseAmount, incomeExpenseReport));
            }

            // Value labels are off and the highlight is fully transparent, so a tap shows only the
            // marker view.
            expenseDataSet.setDrawValues(false);
            expenseDataSet.setHighLightAlpha(0);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder createExpenseDataSet");
        }
        return expenseDataSet;
    }

    /**
     * Tạo dữ liệu cột chi (giá trị âm) cho biểu đồ theo tháng
     */
    public final BarDataSet createNegativeExpenseDataSet(final List<IncomeExpenseReport> lsIncomeExpenseReports, final UnitCharObject unitCharObject) {
        // Plots expenses as negative bars for the month chart and, through
        // createAdaptiveExpenseDataSet, for five or more years. A zero amount becomes -0.01, so
        // even an empty period keeps a tiny bar below zero.
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Chi");
        try {
            for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                double expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                if (expenseAmount == 0) {
                    expenseAmount = -0.01;
                } else {
                    expenseAmount = 0 - incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                }
                expenseEntries.add(new BarEntry(i + 0.5f, (float) expenseAmount, incomeExpenseReport));
            }

            expenseDataSet.setDrawValues(false);
            expenseDataSet.setHighLightAlpha(0);
            // A transparent highlight color is set along with zero alpha, so a touched bar shows
            // no overlay.
            expenseDataSet.setHighLightColor(Color.parseColor("#00000000"));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder createExpenseDataSet");
        }
        return expenseDataSet;
    }

    // tạo dữ liệu theo quý

    public final void buildQuarterChart() {
        // Draws the quarter chart with income and expense as grouped positive bars side by side.
        // Quarters are sorted in place, the y axis starts at 0, and the IncomeExpenseMarkerView
        // receives the chart's bar data.
        try {
            List<ListItem> items = adapter.getItems();
            for (ListItem listItem : items) {

                if (listItem instanceof SelectChartItem) {
                    List<IncomeExpenseReport> listIncomeExpenseReports = ((SelectChartItem) listItem).getData();

                    // nhãn của biểu đồ
                    final List<String> incomExPenseLabels = new ArrayList<>();
                    Collections.sort(listIncomeExpenseReports, (o1, o2) -> {
                        return Double.compare(o1.getQuarter(), o2.getQuarter());
                    });

                    // Each label is the text of a string resource followed by the quarter number
                    // as a Roman numeral.
                    for (int i = 0; i < listIncomeExpenseReports.size(); i++) {
                        IncomeExpenseReport incomeExpenseReport = listIncomeExpenseReports.get(i);
                        incomExPenseLabels.add(getActivity().getString(2131888503) + " " + CommonUtils.toRomanNumeral(incomeExpenseReport.getQuarter()));
                    }
                    final double maxAmount = calculateMaxIncomeOrExpense(listIncomeExpenseReports);
                    // đơn vị hiển thị tiền
                    UnitCharObject unitCharObject = CommonUtils.getChartUnit(getActivity(), maxAmount);
                    tvUnit.setText(unitCharObject.getNameUnit());
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                    }
                    // tạo dataset (data cho từng cột)
                    final BarDataSet expenseDataSet = createExpenseDataSet(listIncomeExpenseReports, unitCharObject);
                    expenseDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_expense_color));
                    final BarDataSet incomeDataSet = createPlainIncomeDataSet(listIncomeExpenseReports, unitCharObject);
                    incomeDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_income_color));

                    // tổng hợp thu và chi vào trong 1 biểu đồ duy nhất
                    final BarData barData = new BarData(incomeDataSet, expenseDataSet);
                    barData.setValueFormatter(new AmountValueFormatter());
                    barChart.setData(barData);
                    // Grouping places each quarter's pair from x = 0. Each group is (0.30 + 0.02)
                    // × 2 + 0.37 = 1.01 units wide, which roughly matches the one-unit slots on
                    // the 0..count axis.
                    barChart.getBarData().setBarWidth(0.30f);
                    barChart.getXAxis().setAxisMinimum(0.0f);
                    barChart.getXAxis().setAxisMaximum(listIncomeExpenseReports.size());
                    // groupBars repositions the entries, so the i + 0.5 x values from the data
                    // sets are replaced by grouped positions.
                    barChart.groupBars(0f, 0.37f, 0.02f);

                    // vẽ
                    barChart.getLegend().setEnabled(false);
                    barChart.setTouchEnabled(true);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);
                    barChart.getDescription().setEnabled(false);
                    // scrolling and scaling
                    barChart.setPinchZoom(false);
                    // disable scaling for x and y axis
                    barChart.setScaleEnabled(false);
                    barChart.setDrawGridBackground(false);
                    // adjust y-left-axis
                    barChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.income_expense_bar_chart_line_color));
                    MarkerView mv = new IncomeExpenseMarkerView(getActivity(), R.layout.layout_bubble_bar_chart_report, barChart.getBarData());
                    mv.setChartView(barChart); // For bounds control
                    barChart.setMarker(mv); // Set the marker to the chart
                    barChart.invalidate();

                    // x axis
                    final XAxis xAxis = barChart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    xAxis.setAxisMaximum(listIncomeExpenseReports.size());
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setValueFormatter(new AxisValueFormatter(incomExPenseLabels));
                    barChart.getAxisRight().setEnabled(false);
                    // y axis
                    final YAxis axisLeft = barChart.getAxisLeft();
                    axisLeft.setValueFormatter(new AmountValueFormatter());
                    axisLeft.setDrawLabels(true);
                    axisLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    // Both series are positive, so the axis starts at 0 and the top is 1.2 ×
                    // max/unit, or 24 when the maximum is zero.
                    axisLeft.setAxisMinimum(0);
                    float maxAmountExpense = (float) (maxAmount / unitCharObject.getUnitMoney());

                    if (maxAmountExpense == 0) {
                        maxAmountExpense = 2 * 10;
                    }

                    barChart.getAxisLeft().setAxisMaximum(maxAmountExpense * 1.2f);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  buildDataChartQuarter");
        }
    }

    /**
     * Tạo dữ liệu cột thu cho biểu đồ theo quý
     */
    public final BarDataSet createPlainIncomeDataSet(final List<IncomeExpenseReport> lsIncomeExpenseReports, final UnitCharObject unitCharObject) {
        // Builds the quarter chart's income bars at x = i + 0.5, with a zero amount raised to
        // 0.01. Unlike createIncomeDataSet, it sets no highlight color.
        ArrayList<BarEntry> incomeEntries = new ArrayList<>();
        BarDataSet incomeDataSet = new BarDataSet(incomeEntries, "Thu");
        try {

            for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                double incomeAmount = incomeExpenseReport.getIncomeAmount() / unitCharObject.getUnitMoney();
                if (incomeAmount == 0) {
                    incomeAmount = 0.01;
                } else {
                    incomeAmount = incomeExpenseReport.getIncomeAmount() / unitCharObject.getUnitMoney();
                }
                incomeEntries.add(new BarEntry(i + 0.5f, (float) incomeAmount, incomeExpenseReport));
            }
            incomeDataSet.setDrawValues(false);
            incomeDataSet.setHighLightAlpha(0);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder createIncomeDataSet");
        }
        return incomeDataSet;
    }

    /**
     * Tạo dữ liệu cột chi cho biểu đồ theo năm: tối đa 4 năm thì giá trị dương, nhiều hơn thì giá trị âm
     */
    public final BarDataSet createAdaptiveExpenseDataSet(final List<IncomeExpenseReport> lsIncomeExpenseReports, final UnitCharObject unitCharObject) {
        // Chooses the expense layout for the year chart from the number of years. Four or fewer
        // give positive bars that buildYearChart groups beside income, and five or more give
        // negative bars below the axis, like the month chart. Zero amounts become 0.01 or -0.01 to
        // match each layout.
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Chi");
        try {
            if (lsIncomeExpenseReports.size() <= 4) {
                // expense dương
                for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                    IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                    double expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                    if (expenseAmount == 0) {
                        expenseAmount = 0.01;
                    } else {
                        expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                    }
                    expenseEntries.add(new BarEntry(i + 0.5f, (float) expenseAmount, incomeExpenseReport));
                }
            } else {
                // expense âm
                for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                    IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                    double expenseAmount = incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                    if (expenseAmount == 0) {
                        expenseAmount = -0.01;
                    } else {
                        expenseAmount = 0 - incomeExpenseReport.getExpenseAmount() / unitCharObject.getUnitMoney();
                    }
                    expenseEntries.add(new BarEntry(i + 0.5f, (float) expenseAmount, incomeExpenseReport));
                }
            }
            expenseDataSet.setDrawValues(false);
            expenseDataSet.setHighLightAlpha(0);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder createExpenseDataSet");
        }
        return expenseDataSet;
    }

    /**
     * Tạo dữ liệu cột thu cho biểu đồ theo tháng và theo năm
     */
    public final BarDataSet createIncomeDataSet(final List<IncomeExpenseReport> lsIncomeExpenseReports, final UnitCharObject unitCharObject) {
        // Builds income bars at x = i + 0.5 for the month and year charts, with zero amounts
        // raised to 0.01. Each entry carries its report for the marker view.
        ArrayList<BarEntry> incomeEntries = new ArrayList<>();
        BarDataSet incomeDataSet = new BarDataSet(incomeEntries, "Thu");
        try {

            for (int i = 0; i < lsIncomeExpenseReports.size(); i++) {
                IncomeExpenseReport incomeExpenseReport = lsIncomeExpenseReports.get(i);
                double incomeAmount = incomeExpenseReport.getIncomeAmount() / unitCharObject.getUnitMoney();
                if (incomeAmount == 0) {
                    incomeAmount = 0.01;
                } else {
                    incomeAmount = incomeExpenseReport.getIncomeAmount() / unitCharObject.getUnitMoney();
                }
                incomeEntries.add(new BarEntry(i + 0.5f, (float) incomeAmount, incomeExpenseReport));
            }
            incomeDataSet.setDrawValues(false);
            incomeDataSet.setHighLightAlpha(0);
            incomeDataSet.setHighLightColor(Color.parseColor("#00000000"));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisFinanceChartViewHolder createIncomeDataSet");
        }
        return incomeDataSet;
    }

    // tạo dữ liệu theo năm
    public final void buildYearChart() {
        // Draws the year chart in two layouts chosen by the number of years. Four or fewer give
        // grouped side-by-side bars of width 0.3, a y axis from 0 and the IncomeExpenseMarkerView.
        // Five or more give income above and expense below zero, the default bar width, a negative
        // y minimum and the MarkerGroupChartView. These branches must agree with
        // createAdaptiveExpenseDataSet, which uses the same four-year limit to choose the sign of
        // expenses.
        try {
            List<ListItem> items = adapter.getItems();
            for (ListItem listItem : items) {

                if (listItem instanceof SelectChartItem) {
                    List<IncomeExpenseReport> listIncomeExpenseReports = ((SelectChartItem) listItem).getData();
                    // chứa các label X
                    final List<String> listYearString = new ArrayList<>();
                    // sắp xếp lại theo năm
                    Collections.sort(listIncomeExpenseReports, (o1, o2) -> {
                        // Sorts in place by year, so the chart data stays in ascending year order
                        // afterwards.
                        return Double.compare(o1.getYear(), o2.getYear());
                    });

                    for (IncomeExpenseReport incomeExpenseReport : listIncomeExpenseReports) {
                        listYearString.add(incomeExpenseReport.getYear() + "");
                    }

                    // đơn vị hiển thị tiền
                    final double maxAmountTemp = calculateMaxIncomeOrExpense(listIncomeExpenseReports);
                    final double maxExpense = calculateMaxExpense(listIncomeExpenseReports);
                    UnitCharObject unitCharObject = CommonUtils.getChartUnit(getActivity(), maxAmountTemp);
                    tvUnit.setText(unitCharObject.getNameUnit());

                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                    }
                    // tạo dataset (data cho từng cột)
                    final BarDataSet expenseDataSet = createAdaptiveExpenseDataSet(listIncomeExpenseReports, unitCharObject);
                    expenseDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_expense_color));
                    final BarDataSet incomeDataSet = createIncomeDataSet(listIncomeExpenseReports, unitCharObject);
                    incomeDataSet.addColor(ContextCompat.getColor(getActivity(), R.color.income_expense_bar_charrt_income_color));
                    // tổng hợp thu và chi vào trong 1 biểu đồ duy nhất
                    final BarData barData = new BarData(incomeDataSet, expenseDataSet);
                    barData.setValueFormatter(new AmountValueFormatter());
                    // set data lên biểu đồ
                    barChart.setData(barData);
                    // Width 0.3 is set only for four or fewer years, and five or more keep the
                    // library's default width.
                    if (listIncomeExpenseReports.size() <= 4) {
                        barChart.getBarData().setBarWidth(0.3f);
                    } else if (listIncomeExpenseReports.size() < 5) {
                        float barWidth = listIncomeExpenseReports.size() * 0.1f;
                        barData.setBarWidth(barWidth);
                    }
                    barChart.getXAxis().setAxisMinimum(0.0f);
                    barChart.getXAxis().setAxisMaximum(listIncomeExpenseReports.size());
                    // Only the positive four-or-fewer layout is grouped, and with more years
                    // income and expense bars share each x position, one above zero and one below.
                    if (listIncomeExpenseReports.size() <= 4) {
                        barChart.groupBars(0f, 0.37f, 0.02f);
                    }
                    // vẽ
                    barChart.getLegend().setEnabled(false);
                    barChart.setTouchEnabled(true);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);
                    barChart.getDescription().setEnabled(false);
                    // scrolling and scaling
                    barChart.setPinchZoom(false);
                    // disable scaling for x and y axis
                    barChart.setScaleEnabled(false);
                    barChart.setDrawGridBackground(false);
                    // adjust y-left-axis
                    barChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.income_expense_bar_chart_line_color));
                    if (listIncomeExpenseReports.size() <= 4) {
                        MarkerView mv = new IncomeExpenseMarkerView(getActivity(), R.layout.layout_bubble_bar_chart_report, barChart.getBarData());
                        mv.setChartView(barChart); // For bounds control
                        barChart.setMarker(mv); // Set the marker to the chart
                    } else {
                        MarkerView mv = new MarkerGroupChartView(getActivity(), R.layout.layout_bubble_bar_chart_report_group);
                        mv.setChartView(barChart); // For bounds control
                        barChart.setMarker(mv); // Set the marker to the chart
                    }
                    barChart.invalidate();

                    // x axis
                    final XAxis xAxis = barChart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setDrawGridLines(false);
                    xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    xAxis.setAxisMaximum(listIncomeExpenseReports.size());
                    xAxis.setLabelCount(listIncomeExpenseReports.size());
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setValueFormatter(new AxisValueFormatter(listYearString));
                    barChart.getAxisRight().setEnabled(false);
                    // y axis
                    final YAxis axisLeft = barChart.getAxisLeft();
                    axisLeft.setValueFormatter(new AmountValueFormatter());
                    axisLeft.setDrawLabels(true);
                    axisLeft.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_grey_textview_normal));
                    // The top is 1.3 × max/unit in both layouts, or 26 when the maximum is zero.
                    float maxAmountInBaChart = (float) (maxAmountTemp / unitCharObject.getUnitMoney());
                    if (maxAmountInBaChart == 0) {
                        maxAmountInBaChart = 2 * 10;
                    }

                    // A negative minimum is needed only when expenses are drawn below zero. For
                    // example, an expense max of 200 with a unit of 100 gives -2.4, and a zero
                    // expense max gives -1.2.
                    if (listIncomeExpenseReports.size() > 4) {
                        float maxMinAmountExpense = (float) (maxExpense / unitCharObject.getUnitMoney());
                        if (maxMinAmountExpense == 0) {
                            maxMinAmountExpense = 1;
                        }
                        axisLeft.setAxisMinimum(0 - maxMinAmountExpense * 1.2f);
                    } else {
                        axisLeft.setAxisMinimum(0);
                    }
                    axisLeft.setAxisMaximum(maxAmountInBaChart * 1.3f);
                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  buildDataChartYear");
        }
    }

    // sắp xếp danh sách thu chi theo tháng
    public static int compareByMonth(IncomeExpenseReport report1, IncomeExpenseReport report2) {
        // Orders reports by ascending month number, the same rule as the lambda inside
        // buildMonthChart.
        return Double.compare(report1.getMonth(), report2.getMonth());
    }

    // sắp xếp danh sách thu chi theo quý
    public static int compareByQuarter(IncomeExpenseReport report1, IncomeExpenseReport report2) {
        // Orders reports by ascending quarter number, the same rule as the sort in
        // buildQuarterChart.
        return Double.compare(report1.getQuarter(), report2.getQuarter());
    }

    // sắp xếp danh sách thu chi theo năm
    public static int compareByYear(IncomeExpenseReport report1, IncomeExpenseReport report2) {
        // Orders reports by ascending year, the same rule as the sort in buildYearChart.
        return Double.compare(report1.getYear(), report2.getYear());
    }

    /**
     * xử lý thời gian báo cáo
     */
    public final void buildTimeReport() {
        // Fills the time label of the share view. Year reports show a start year and an end year,
        // while month and quarter reports show only the year of reportDateRange's single date.
        try {
            if (reportType == CommonEnum.ReportTimeOption.Year.getValue()) {


                String startDateYearLabel = "";
                String endDateYearLabel = "";

                // Without a start date the range falls back to its single date, so both sides show
                // the same year.
                if (reportDateRange.getStartDate() == null) {
                    startDateYearLabel = CommonUtils.formatDate("yyyy", reportDateRange.getDate());
                    endDateYearLabel = CommonUtils.formatDate("yyyy", reportDateRange.getDate());
                } else {
                    startDateYearLabel = CommonUtils.formatDate("yyyy", reportDateRange.getStartDate());
                    endDateYearLabel = CommonUtils.formatDate("yyyy", reportDateRange.getEndDate());
                }

                tvReportTime.setText(String.format("%s - %s", startDateYearLabel, endDateYearLabel));
            } else {
                // The formatter uses the device's default locale, and only the year is printed
                // even for month and quarter reports.
                SimpleDateFormat simpleDateFormatMonthYear = new SimpleDateFormat("yyyy");
                tvReportTime.setText(simpleDateFormatMonthYear.format(reportDateRange.getDate()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "IncomeExpenseGroupReportFragment  buildTimeReport");
        }
    }

    /**
     * Undoes what initViews set up: the four broadcast registrations, the EventBus subscription
     * and the ButterKnife binding.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
