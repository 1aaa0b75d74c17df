/*
 * Shows an expense-trend report for one period mode (Day, Month or Year) as a recycler list: a
 * date-range row, a category row and an account row, then one data row for the mode, then
 * expandable detail rows. Each filter is restored from SettingsCache as Gson JSON under a key for
 * its kind and mode. Each change updates its row, saves it and calls loadData, which reaches
 * fetchData; fetchData copies the filters into trendReportParam and asks the presenter. The
 * presenter answers through onDataLoaded for Day or onLoadDataDone for Month and Year; both switch
 * to the UI thread and refill the list. Sharing draws a line chart (Day) or a bar chart (Month and
 * Year) into a share layout and captures it as a PNG after a one-second delay.
 */
package v2.mvp.ui.report.analysisexpense.childview;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.AxisBase;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonSyntaxException;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.ChooseAccountReportItem;
import com.cyretro.finance.model.ChooseDateReportItem;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.SeparatorItem;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.TrendReportParam;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import unnamed.AnalysisExpenseReportAdapter;
import unnamed.AnalysisExpenseReportMainFragment;
import unnamed.AnalysisExpenseReportPresenter;
import unnamed.AnalysisExpenseReportPresenterImpl;
import unnamed.AnalysisExpenseReportView;
import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.BudgetSelectCategoryFragment;
import unnamed.CategoryChooserItem;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.DayMarkerView;
import unnamed.DayReportItem;
import unnamed.DetailHeaderItem;
import unnamed.ListItem;
import unnamed.RevisedFromToDatePickerFragment;
import unnamed.GroupMarkerView;
import unnamed.ReportChartItem;
import unnamed.ReportData;
import unnamed.ReportItem;
import unnamed.ReportParams;
import unnamed.ShareFileHelper;
import unnamed.ReportTransactionListFragment;
import unnamed.AxisValueFormatter;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import mvp.customview.time.MonthPickerDialogFragment;
import mvp.customview.time.YearPickerDialogFragment2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SelectAccountForReportFragment;
import unnamed.IncomeExpenseReportDetailFragment;

/**
 * BaseListFragment supplies the adapter, recyclerView, refreshLayout, presenter, the isLoading
 * flag, loadData and afterLoadedDataSuccess used below, and this class fills in the hooks
 * initViews, fetchData, createAdapter and createPresenter. The fragment also implements the view
 * callbacks that the presenter calls with finished report rows.
 */
public class AnalysisExpenseReportFragment extends BaseListFragment<ListItem, AnalysisExpenseReportPresenter> implements AnalysisExpenseReportView {

    /**
     * Root of the share layout; shareReportImage turns this whole view into a bitmap, so every
     * text view and chart bound below must be filled before that capture runs.
     */
    @BindView(2131364364)
    public LinearLayout lnContentShare;
    @BindView(2131363898)
    public CustomTextView tvUserName;
    @BindView(2131364219)
    public CustomTextView tvAppName;
    /**
     * Set to a fixed report title by shareReport just before the share image is built.
     */
    @BindView(2131364280)
    public CustomTextView tvReportName;
    /**
     * Holds "start - end" as written by buildTimeReport in the date format of the date row.
     */
    @BindView(2131364278)
    public CustomTextView tvReportTime;
    /**
     * Shows the average: per day from buildDayChart, or per bar from buildGroupChart.
     */
    @BindView(2131364029)
    public CustomTextView tvAvarageAmount;
    @BindView(2131364163)
    public CustomTextView tvTotalAmount;
    @BindView(2131363507)
    public LinearLayout lnContent;
    /**
     * buildGroupChart sets this label to the monthly or yearly average text, depending on the
     * period type of the report data.
     */
    @BindView(2131363655)
    public CustomTextView tvAverageTitle;
    /**
     * Shows the name of the unit that chart values were divided by; it is hidden whenever that
     * name is empty.
     */
    @BindView(R.id.tvUnit)
    public CustomTextView tvUnit;
    /**
     * Line chart shown only in Day mode; shareReport hides it in the other modes and shows
     * combinedChart instead.
     */
    @BindView(2131364256)
    public LineChart vChart;
    /**
     * Account filter row. The accounts it lists are what fetchData sends to the presenter, and it
     * is saved as JSON under KEY_REPORT_ACCOUNT_EXPENSE.
     */
    public ChooseAccountReportItem accountReportItem;
    /**
     * Category filter row. Its title holds the comma-joined category IDs built in
     * setCategoryReport, and fetchData, gotoSelectCategory and gotoDetailReport all use that title
     * as the category filter.
     */
    public CategoryChooserItem categoryReportItem;
    /**
     * Passed on to each category picker that gotoSelectCategory opens; it is set from outside
     * through setSelectionListener.
     */
    public BudgetSelectCategoryFragment.SelectionListener selectionListener;
    @BindView(R.id.combinedChart)
    public CombinedChart combinedChart;
    /**
     * Date-range row. It is saved under a separate key for each mode, so Day, Month and Year
     * screens keep their own ranges.
     */
    public ChooseDateReportItem dateReportItem;
    /**
     * Created only in Month and Year mode, so it stays null in Day mode; updateMonthYearReport
     * checks the mode before writing to it.
     */
    public ReportData monthYearReportItem;
    /**
     * The three pickers are created on first use and then reused; each is tied at creation to the
     * range handler for its mode.
     */
    public MonthPickerDialogFragment monthPickerDialog;
    public YearPickerDialogFragment2 yearPickerDialog;
    public RevisedFromToDatePickerFragment fromToDatePicker;
    /**
     * Created only in Day mode and stays null otherwise; updateDayReport checks the mode before
     * writing to it.
     */
    public DayReportItem dayReportItem;
    /**
     * Chooses the picker, the default range, the storage key, the chart and the drill-down target.
     * It comes from newInstance, or from the arguments in onCreate after the fragment is
     * recreated.
     */
    public CommonEnum.ReportPeriod reportPeriod;
    /**
     * The ReportData row found by buildGroupChart; getColumnNames reads its period type, so it
     * must be set first.
     */
    public ReportData groupReportData;
    /**
     * Categories in order of use, loaded in initViews before initCategory runs, because every
     * category fallback uses this list.
     */
    public ArrayList<IncomeExpenseCategory> allCategories;
    /**
     * Null until restored by initAccount or chosen through setAccountReport; gotoDetailReport
     * passes it on to the detail screens.
     */
    public ArrayList<Account> selectedAccounts;
    /**
     * Latest detail rows from the presenter. showDetailReport adds them back to the list each time
     * the header is expanded.
     */
    public ArrayList<ListItem> detailItems;
    /**
     * Entities of groupReportData. buildGroupChart replaces null with an empty list, so
     * createBarEntries and getColumnNames never see null after it.
     */
    public ArrayList<AnalysisExpenseReportEntity> reportEntities;
    /**
     * Set to zero in buildGroupChart, then summed by getColumnNames from the entity amounts; its
     * value only holds after both have run in that order.
     */
    public double totalExpense;
    /**
     * The header row that toggles the detail list. showDetailReport scrolls to it, and the update
     * methods remove it before new rows arrive.
     */
    public DetailHeaderItem headerItem;
    /**
     * Request object created in initViews with the averaging mode. fetchData fills it on each
     * load, and the update methods read its dates back.
     */
    public TrendReportParam trendReportParam;
    /**
     * Result of ButterKnife.bind in initViews; onDestroy releases it.
     */
    public Unbinder unbinder;

    /**
     * Creates the fragment for one period mode: Day, Month or Year.
     */
    public static AnalysisExpenseReportFragment newInstance(CommonEnum.ReportPeriod mode) {
        Bundle args = new Bundle();
        AnalysisExpenseReportFragment fragment = new AnalysisExpenseReportFragment();
        // reportPeriod is set on the instance and also kept in the arguments Bundle, so that it is
        // restored when the fragment is recreated. Every mode-dependent path in this class reads
        // the field.
        fragment.reportPeriod = mode;
        args.putSerializable("report_period", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the drill-down for a tapped detail row, using that row's start and end dates. Day mode
     * opens a transaction list. Its ReportItem fields carry the values: created and updated dates
     * hold the range, note holds the joined account IDs, index holds the report source, level
     * holds the expense type and label holds the category ID string. Month and Year modes open the
     * income and expense detail screen with ReportParams flagged as an expense report.
     */
    public final void gotoDetailReport(ReportChartItem item) {
        try {
            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                ReportItem reportItem = new ReportItem();
                reportItem.setCreatedDate(item.getStartDate());
                reportItem.setUpdatedDate(item.getEndDate());
                reportItem.setNote(CommonUtils.joinAccountIds(selectedAccounts));
                reportItem.setIndex(CommonEnum.ReportSource.TrendReportDay.getValue());
                reportItem.setLevel(CommonEnum.LedgerEntryType.EXPENSE.getValue());
                reportItem.setLabel(categoryReportItem.getTitle());
                // The title uses the row's own date format applied to its start date.
                reportItem.setTitle(CommonUtils.formatDate(item.getDateFormat(), item.getStartDate()));
                ReportTransactionListFragment transactionFragment2 = ReportTransactionListFragment.newInstance(reportItem);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionFragment2);
            } else {
                // Stays empty, with groupBy 0, if the mode is neither Month nor Year. For a Month
                // row, the title is the month name of the start date; for a Year row, it is the
                // year number.
                String month = "";
                int groupBy = 0;
                if (reportPeriod == CommonEnum.ReportPeriod.Month) {
                    groupBy = CommonEnum.ReportTimeOption.TrendReportMonth.getValue();
                    month = CommonUtils.getMonthText(CommonUtils.getMonthOfDate(item.getStartDate()));
                } else if (reportPeriod == CommonEnum.ReportPeriod.Year) {
                    groupBy = CommonEnum.ReportTimeOption.TrendReportYear.getValue();
                    month = String.valueOf(CommonUtils.getYearOfDate(item.getStartDate()));
                }
                ReportParams reportParams = new ReportParams();
                reportParams.setTitle(month);
                reportParams.setViewType(groupBy);
                reportParams.setFromDate(item.getStartDate());
                reportParams.setToDate(item.getEndDate());
                reportParams.setAccounts(selectedAccounts);
                reportParams.setCategoryIds(categoryReportItem.getTitle());
                reportParams.setExpenseReport(true);
                IncomeExpenseReportDetailFragment payeeFragment = IncomeExpenseReportDetailFragment.newInstance(reportParams);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(payeeFragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportFragment gotoDetailReport");
        }
    }

    /**
     * Opens the account picker with the currently selected accounts and the key shared by the
     * analysis report screens; setAccountReport is the public method that applies a new selection
     * here.
     */
    public final void gotoSelectAccount() {
        try {
            SelectAccountForReportFragment listAccEvent = SelectAccountForReportFragment.newInstance(true, accountReportItem.getListSelectedAccount(), AnalysisExpenseReportMainFragment.analysisReportKey);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(listAccEvent);

        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseCurrentReportFragment gotoSelectAccForReport");
        }
    }

    public final void gotoSelectCategory() {
        // The current category ID string is passed in so the picker opens with it preselected;
        // setExpenseType(true) limits the picker to expense categories.
        BudgetSelectCategoryFragment budgetSelectCategoryFragment = BudgetSelectCategoryFragment.newInstance(categoryReportItem.getTitle(), false);
        budgetSelectCategoryFragment.emptyMessage = getString(R.string.common_msg_empty_add_category);
        budgetSelectCategoryFragment.selectionListener = selectionListener;
        budgetSelectCategoryFragment.setExpenseType(true);
        ((MISAFragmentActivity) getActivity()).putContentToFragment(budgetSelectCategoryFragment);
    }

    /**
     * Handler for pull-to-refresh. It calls fetchData directly, so the filters are read again and
     * any failure is logged instead of thrown.
     */
    private void refreshData() {
        try {
            fetchData();
        } catch (Exception e) {
            CommonUtils.logException(e, "Transaction_List_Fragment.java");
        }
    }

    /**
     * Runs on the UI thread once Day data has arrived. It stops the refresh spinner, clears
     * isLoading, stores the new detail rows and fills the day row used by buildDayChart.
     */
    private void updateDayReport(ArrayList detailItems, ArrayList listData, double totalAmount) {
        try {
            refreshLayout.setRefreshing(false);
            isLoading = false;
            this.detailItems = detailItems;
            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                dayReportItem.setTransactionGroups(listData);
                dayReportItem.setTotalAmount(totalAmount);
                // The dates come from trendReportParam, the range that was actually requested, not
                // from dateReportItem, which the user may have changed since the request.
                dayReportItem.setFromDate(trendReportParam.getFromDate());
                dayReportItem.setToDate(trendReportParam.getToDate());
            }
            // showDetailReport removes only rows of the detail type, so the header row is removed
            // here on its own before the new rows are added.
            getAdapterItems().remove(headerItem);
            showDetailReport(true);

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  run");
        }
    }

    /**
     * Month and Year version of updateDayReport: it fills the ReportData row that buildGroupChart
     * reads, with the entities, the total and the requested range.
     */
    private void updateMonthYearReport(ArrayList detailItems, ArrayList reportData, double totalAmount) {
        try {
            refreshLayout.setRefreshing(false);
            isLoading = false;
            this.detailItems = detailItems;
            getAdapterItems().remove(headerItem);
            if (reportPeriod != CommonEnum.ReportPeriod.Day) {
                monthYearReportItem.setEntities(reportData);
                monthYearReportItem.setTotalAmount(totalAmount);
                monthYearReportItem.setFromDate(trendReportParam.getFromDate());
                monthYearReportItem.setToDate(trendReportParam.getToDate());
            }
            showDetailReport(true);

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  run");
        }
    }

    /**
     * Second half of sharing, run after the delay set in shareReport. It turns the share layout
     * into a bitmap and saves it in an STC folder under the app's external files directory as
     * report_ plus the current time in milliseconds. It then offers the file as image/png through
     * the share sheet.
     */
    private void shareReportImage() {
        try {
            if (getContext() != null) {
                // The loading indicator is hidden before the capture, so it is gone even if saving
                // fails and the catch below runs.
                hideLoading();
                Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnContentShare);
                File pathFile = getContext().getExternalFilesDir(null);
                // getExternalFilesDir returns null when that storage is not available; the
                // NullPointerException thrown here ends the share, and the catch logs it.
                Objects.requireNonNull(pathFile);
                String pathFileShare = pathFile.getAbsolutePath() + "/STC/";
                File share = ShareFileHelper.saveBitmapToFile(bitmap, pathFileShare,
                        "report_" + Calendar.getInstance().getTimeInMillis(),
                        getContext());
                CommonUtils.shareFile(getActivity(), share, "image/png", getActivity().getString(R.string.SUGGEST_NOTI));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "IncomeExpenseGroupReportFragment  run");
        }
    }

    /**
     * Called by the day-range picker. It stores both days, redraws only the date row, saves the
     * row under the Day key and reloads the report.
     */
    private void onDayRangeSelected(CalendarDay fromDay, CalendarDay toDay) {
        dateReportItem.setStartDate(fromDay.getDate());
        dateReportItem.setEndDate(toDay.getDate());
        adapter.notifyItemChanged(getAdapterItems().indexOf(dateReportItem));
        String dateJson = new Gson().toJson(dateReportItem);
        SettingsCache.getInstance().saveString("KEY_REPORT_DATA_EXPENSE", dateJson);
        loadData();
    }

    /**
     * Month version of onDayRangeSelected; it saves under the month key, so Day and Month keep
     * separate ranges.
     */
    private void onMonthRangeSelected(CalendarDay fromMonth, CalendarDay toMonth) {
        dateReportItem.setStartDate(fromMonth.getDate());
        dateReportItem.setEndDate(toMonth.getDate());
        adapter.notifyItemChanged(getAdapterItems().indexOf(dateReportItem));
        String dateJson = new Gson().toJson(dateReportItem);
        SettingsCache.getInstance().saveString("KEY_REPORT_DATE_MONTH_EXPENSE", dateJson);
        loadData();
    }

    /**
     * Turns a chosen span of years into dates: the start is element 0 of the first year's range
     * and the end is element 1 of the last year's range. The span therefore covers both end years
     * in full, even when both are the same year.
     */
    private void onYearRangeSelected(int fromYear, int toYear) {
        try {
            Date[] year1 = CommonUtils.getRangeOfYear(fromYear);
            Date[] year2 = CommonUtils.getRangeOfYear(toYear);
            dateReportItem.setStartDate(year1[0]);
            dateReportItem.setEndDate(year2[1]);
            adapter.notifyItemChanged(getAdapterItems().indexOf(dateReportItem));
            String dateJson = new Gson().toJson(dateReportItem);
            SettingsCache.getInstance().saveString("KEY_REPORT_DATE_YEAR_EXPENSE", dateJson);
            loadData();

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportFragment onSaveListener");
        }
    }

    /**
     * A single receiver shared by every data-change action that registerReceivers lists; each
     * broadcast reloads the report with the current filters.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try {
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };


    /**
     * Sets up the screen. The order matters: views are bound first, then allCategories is loaded,
     * because initCategory falls back to it. The three filter rows are restored before they are
     * added to the list, and trendReportParam is created before any fetch can run. The spinner is
     * turned on here and turned off by the update methods when data arrives.
     */
    @Override
    public void initViews(View view) {
        try {

            unbinder = ButterKnife.bind(this, view);

            allCategories = new SQLiteIncomeExpenseCategory(getContext()).getCategoriesOrderedByUse();
            ArrayList<ListItem> items = new ArrayList<>();

            initAccount();

            initDate();

            initCategory();

            // phần tử phân cách
            new SeparatorItem().setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_SEPARATOR.getValue());

            // thêm chọn ngày
            items.add(dateReportItem);

            //icất thêm chọn hạng mục lên trên
            items.add(categoryReportItem);

            //thêm chọn tài khoản
            items.add(accountReportItem);

            //thêm data hiển thị
            dateReportItem.retportType = reportPeriod;
            // Exactly one data row is added for the mode. The day row and the month/year row are
            // never both present, and the one that is not used stays null.
            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                dayReportItem = new DayReportItem();
                items.add(dayReportItem);

            } else if (reportPeriod == CommonEnum.ReportPeriod.Month) {
                monthYearReportItem = new ReportData();
                monthYearReportItem.setPeriodType(reportPeriod.getValue());
                items.add(monthYearReportItem);

            } else if (reportPeriod == CommonEnum.ReportPeriod.Year) {
                monthYearReportItem = new ReportData();
                monthYearReportItem.setPeriodType(reportPeriod.getValue());
                items.add(monthYearReportItem);
            }

            headerItem = new DetailHeaderItem();
            // Gives the initial rows to the base list; the detail rows are added later by
            // showDetailReport.
            afterLoadedDataSuccess(items);
            trendReportParam = new TrendReportParam();
            trendReportParam.setAvgByType(reportPeriod);

            refreshLayout.setRefreshing(true);
            refreshLayout.setOnRefreshListener(() -> refreshData());
        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " fragmentGettingStarted");
        }
    }

    /**
     * Builds the account filter row. A saved JSON copy replaces the new object entirely, including
     * the type set just above, and selectedAccounts is taken from that copy. With nothing saved,
     * or when parsing fails, the row is filled from selectedAccounts, which may still be null at
     * this point.
     */
    public final void initAccount() {
        accountReportItem = new ChooseAccountReportItem();
        accountReportItem.setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_CHOOSE_ACCOUNT.getValue());

        try {
            if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_ACCOUNT_EXPENSE"))) {
                String accountJson = SettingsCache.getInstance().getString("KEY_REPORT_ACCOUNT_EXPENSE");
                accountReportItem = new Gson().fromJson(accountJson, ChooseAccountReportItem.class);
                selectedAccounts = accountReportItem.getListSelectedAccount();

            } else {
                accountReportItem.setListSelectedAccount(selectedAccounts, getContext());
            }
        } catch (Exception e) {
            accountReportItem.setListSelectedAccount(selectedAccounts, getContext());
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " intAccount");
        }
    }

    /**
     * Restores the category row from saved JSON in one of two shapes. An object that has
     * strDisplay is read straight into CategoryChooserItem. Any other non-empty object is read
     * entry by entry. An empty object {} matches neither branch, so the new item stays blank. With
     * nothing saved, or on any error, the row falls back to all categories with the default
     * display text.
     */
    public final void initCategory() {
        categoryReportItem = new CategoryChooserItem();
        try {
            if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_EXPENSE"))) {
                String categoryJson = SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_EXPENSE");
                JsonObject elemntCategories = new Gson().fromJson(categoryJson, JsonObject.class);
                if (elemntCategories.has("strDisplay")) {
                    categoryReportItem = new Gson().fromJson(categoryJson, CategoryChooserItem.class);

                } else if (elemntCategories.size() > 0) {
                    try {
                        String highValue = "";
                        // Entries are read in JSON order. An array entry becomes the category
                        // list. Of the string entries, the first is kept in highValue; the next
                        // one is compared by length, and the longer becomes the title and the
                        // shorter the subtitle. For example, "3,7,9," (6 characters) and then
                        // "Dining" (6 characters) fall to the else branch: the title is "Dining"
                        // and the subtitle "3,7,9,". If there is only one string entry, title and
                        // subtitle stay unset.
                        for (Map.Entry<String, JsonElement> entry : elemntCategories.entrySet()) {
                            if (entry.getValue() instanceof JsonArray) {
                                Type type = new TypeToken<ArrayList<IncomeExpenseCategory>>() {
                                }.getType();
                                ArrayList<IncomeExpenseCategory> categories = (ArrayList<IncomeExpenseCategory>) new Gson().fromJson(entry.getValue().toString(), type);
                                categoryReportItem.setCategories(categories);

                            } else {
                                if (CommonUtils.isNullOrEmpty(highValue)) {
                                    highValue = entry.getValue().getAsString();
                                } else if (highValue.length() > entry.getValue().getAsString().length()) {
                                    categoryReportItem.setTitle(highValue);
                                    categoryReportItem.setSubtitle(entry.getValue().getAsString());
                                } else {
                                    categoryReportItem.setSubtitle(highValue);
                                    categoryReportItem.setTitle(entry.getValue().getAsString());
                                }
                            }
                        }

                    } catch (JsonSyntaxException e) {
                        categoryReportItem.setSubtitle(CommonUtils.getCategoryDisplayText(getContext(), null));
                        categoryReportItem.setCategories(allCategories);
                    }
                }

            } else {
                categoryReportItem.setSubtitle(CommonUtils.getCategoryDisplayText(getContext(), null));
                categoryReportItem.setCategories(allCategories);
            }
        } catch (Exception e) {
            categoryReportItem.setSubtitle(CommonUtils.getCategoryDisplayText(getContext(), null));
            categoryReportItem.setCategories(allCategories);
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " intCategory :" + SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_EXPENSE"));
        }
    }

    /**
     * Builds the date row for the mode. A saved copy is used when there is one; otherwise Day
     * defaults to the current month and Month defaults to the current year. Year defaults to the
     * start of the year five years back through the end of the current year, six calendar years in
     * all. The display format is set after either path, so it always follows the current settings
     * rather than the saved copy.
     */
    public final void initDate() {
        dateReportItem = new ChooseDateReportItem();
        dateReportItem.setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue());
        Date todayDate = CommonUtils.getToday();
        UserSettingInfo currentSetting = UserSettings.getUserSettingInfo();
        dateReportItem.retportType = reportPeriod;

        try {
            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATA_EXPENSE"))) {
                    String dateJson = SettingsCache.getInstance().getString("KEY_REPORT_DATA_EXPENSE");
                    dateReportItem = new Gson().fromJson(dateJson, ChooseDateReportItem.class);

                } else {
                    dateReportItem.setStartDate(CommonUtils.getMonthRange(todayDate)[0]);
                    dateReportItem.setEndDate(CommonUtils.getMonthRange(todayDate)[1]);
                }
                dateReportItem.setDateFormat(currentSetting.DateFormatDisplay);

            } else if (reportPeriod == CommonEnum.ReportPeriod.Month) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATE_MONTH_EXPENSE"))) {
                    String dateJson = SettingsCache.getInstance().getString("KEY_REPORT_DATE_MONTH_EXPENSE");
                    dateReportItem = new Gson().fromJson(dateJson, ChooseDateReportItem.class);

                } else {
                    dateReportItem.setStartDate(CommonUtils.getYearRange(todayDate)[0]);
                    dateReportItem.setEndDate(CommonUtils.getYearRange(todayDate)[1]);
                }
                dateReportItem.setDateFormat(currentSetting.formatWithoutDay());

            } else if (reportPeriod == CommonEnum.ReportPeriod.Year) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATE_YEAR_EXPENSE"))) {
                    String dateJson = SettingsCache.getInstance().getString("KEY_REPORT_DATE_YEAR_EXPENSE");
                    dateReportItem = new Gson().fromJson(dateJson, ChooseDateReportItem.class);

                } else {
                    // The five-year step goes back from the first element of this year's range;
                    // resetTime then clears the time of day, so the start falls on a day boundary.
                    Date[] currentYearRange = CommonUtils.getYearRange(Calendar.getInstance().getTime());
                    Calendar fromCalendar = Calendar.getInstance();
                    fromCalendar.setTime(currentYearRange[0]);
                    fromCalendar.add(Calendar.YEAR, -5);
                    CommonUtils.resetTime(fromCalendar);
                    dateReportItem.setStartDate(fromCalendar.getTime());
                    dateReportItem.setEndDate(currentYearRange[1]);
                }
                dateReportItem.setDateFormat("yyyy");
            }

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " intDate");
        }
    }

    /**
     * Returns the screen name for analytics. Any mode other than Day or Month, including Year,
     * maps to the yearly name. reportPeriod must not be null, because a switch on a null enum
     * throws NullPointerException.
     */
    @Override
    public String getScreenName() {
        switch (reportPeriod) {
            case Day:
                return FragmentConstants.expenseAnalysisDaily;
            case Month:
                return FragmentConstants.expenseAnalysisMonthly;
            default:
                return FragmentConstants.expenseAnalysisYearly;
        }
    }

    /**
     * Presenter callback for Day mode. It may arrive off the main thread, so the work is posted to
     * the UI thread, and it is dropped when the fragment has no activity.
     */
    @Override
    public void onDataLoaded(ArrayList<ListItem> items, ArrayList<TransactionGroupV2> transactionGroups, double totalExpense) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateDayReport(items, transactionGroups, totalExpense));
        }
    }

    /**
     * Registers the same receiver for the account, transaction, category and currency change
     * actions on the application-wide LocalBroadcastManager. onResume calls this and onPause
     * undoes it, so reloads happen only while the fragment is resumed, and the single unregister
     * call removes all four actions.
     */
    public void registerReceivers() {
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_AccountDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_CategoryDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver,
                new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }

    /**
     * Applies a category choice. The title becomes the IDs of the first list, each followed by a
     * comma: IDs 3 and 7 give "3,7,". The subtitle is built from the second list. An empty first
     * list gives the title "" and falls back to all categories. The row is then saved, redrawn and
     * reloaded.
     */
    public void setCategoryReport(ArrayList<IncomeExpenseCategory> listCategories, ArrayList<IncomeExpenseCategory> incomeExpenseCategories1) {
        try {
            StringBuilder listId = new StringBuilder();
            for (IncomeExpenseCategory category : listCategories) {
                listId.append(category.getIncomeExpenseCategoryID()).append(",");
            }

            categoryReportItem.setSubtitle(CommonUtils.getCategoryDisplayText(getContext(), incomeExpenseCategories1));
            categoryReportItem.setTitle(listId.toString());
            if (listCategories.isEmpty()) {
                categoryReportItem.setCategories(allCategories);
            } else {
                categoryReportItem.setCategories(listCategories);
            }
            String dateJson = new Gson().toJson(categoryReportItem);
            SettingsCache.getInstance().saveString("KEY_REPORT_CATEGORY_EXPENSE", dateJson);
            adapter.notifyItemChanged(getAdapterItems().indexOf(categoryReportItem));
            loadData();

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportFragment setListCategoryReport");
        }
    }

    /**
     * Applies an account choice: it updates selectedAccounts and the row, redraws only that row,
     * saves the row under KEY_REPORT_ACCOUNT_EXPENSE and reloads.
     */
    public void setAccountReport(ArrayList<Account> accounts) {
        try {
            this.selectedAccounts = accounts;
            accountReportItem.setListSelectedAccount(accounts, getContext());
            adapter.notifyItemChanged(getAdapterItems().indexOf(accountReportItem));
            String dateJson = new Gson().toJson(accountReportItem);
            SettingsCache.getInstance().saveString("KEY_REPORT_ACCOUNT_EXPENSE", dateJson);
            loadData();

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportFragment setListSelectedAccReport");
        }
    }

    /**
     * Prepares the share layout in this order: title, time text, then the chart for the mode,
     * shown while the other chart is hidden. A data row with no groups or entities stops the share
     * with a toast. The type argument only picks the fallback date format in buildTimeReport: 0
     * for days, 1 for months, anything else for years.
     */
    public void shareReport(int type) {
        try {
            showLoading();
            tvReportName.setText(R.string.Title_report_revenue_expenditure);
            buildTimeReport(type);

            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                vChart.setVisibility(View.VISIBLE);
                combinedChart.setVisibility(View.GONE);
                buildDayChart();
            } else {
                vChart.setVisibility(View.GONE);
                combinedChart.setVisibility(View.VISIBLE);
                buildGroupChart();
            }
            for (ListItem item : adapter.getItems()) {
                if (item instanceof DayReportItem) {
                    if (((DayReportItem) item).getTransactionGroups().isEmpty()) {
                        hideLoading();
                        CommonUtils.showToast(getActivity(), getString(R.string.MSG_NO_DATA_TO_SHARE));
                        return;
                    }
                } else if (item instanceof ReportData) {
                    if (((ReportData) item).getEntities().isEmpty()) {
                        hideLoading();
                        CommonUtils.showToast(getActivity(), getString(R.string.MSG_NO_DATA_TO_SHARE));
                        return;
                    }
                }

            }

            // The name shown on the image is the profile display name if there is one, otherwise
            // the login name, otherwise the default user name.
            String loginName = !CommonUtils.isNullOrEmpty(UserSettings.getLoginName()) ? UserSettings.getLoginName() : CommonUtils.getDefaultUserName();
            String profileName = UserSettings.hasProfile() ? CommonUtils.getProfileDisplayName(UserSettings.getProfile()) : "";
            String userName = !CommonUtils.isNullOrEmpty(profileName) ? profileName : loginName;
            tvUserName.setText(userName);
            // The capture is posted one second later, after this method has returned, so the
            // charts and text set above have been drawn before shareReportImage reads the layout.
            new Handler().postDelayed(() -> shareReportImage(), 1000);

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  shareReport");
        }
    }

    /**
     * The day-range picker is created once and tied to onDayRangeSelected; each time it opens, it
     * is preset to the current range of the date row.
     */
    public final void showDayDatePicker() {
        try {
            if (fromToDatePicker == null) {
                fromToDatePicker = RevisedFromToDatePickerFragment.obtainInstance(getActivity(), (from, to) -> onDayRangeSelected(from, to));
            }

            CalendarDay fromDate = CalendarDay.from(dateReportItem.getStartDate());
            CalendarDay toDate = CalendarDay.from(dateReportItem.getEndDate());
            fromToDatePicker.setFromDate(fromDate);
            fromToDatePicker.setToDate(toDate);
            fromToDatePicker.show(getChildFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showChooseDateReportByDay");
        }
    }

    /**
     * The month picker works the same way as the day picker, with the dates as CalendarDay values,
     * and reports to onMonthRangeSelected.
     */
    public final void showMonthDatePicker() {
        try {

            if (monthPickerDialog == null) {
                monthPickerDialog = MonthPickerDialogFragment.getInstance(getActivity(), (fromMonth, toMonth) -> onMonthRangeSelected(fromMonth, toMonth));

            }
            CalendarDay fromDate = CalendarDay.from(dateReportItem.getStartDate());
            CalendarDay toDate = CalendarDay.from(dateReportItem.getEndDate());

            monthPickerDialog.setFromDate(fromDate);
            monthPickerDialog.setToDate(toDate);
            monthPickerDialog.show(getChildFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showChooseDateReportByDay");
        }

    }

    /**
     * The year picker is given only the year numbers of the current start and end dates;
     * onYearRangeSelected turns the chosen years back into full dates.
     */
    public final void showYearDatePicker() {
        try {
            if (yearPickerDialog == null) {
                yearPickerDialog = YearPickerDialogFragment2.getInstance(getActivity(), (fromYear, toYear) -> onYearRangeSelected(fromYear, toYear));
            }
            int fromDate = CommonUtils.getYearOfDate(dateReportItem.getStartDate());
            int toDate = CommonUtils.getYearOfDate(dateReportItem.getEndDate());
            yearPickerDialog.startYear = fromDate;
            yearPickerDialog.endYear = toDate;
            yearPickerDialog.show(getChildFragmentManager(), "");

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showChooseDateReportByDay");
        }
    }

    /**
     * Opens the range picker for the current mode. For any other mode value, nothing opens.
     */
    public final void showDateReportPopup() {
        try {
            if (reportPeriod == CommonEnum.ReportPeriod.Day) {
                showDayDatePicker();
            } else if (reportPeriod == CommonEnum.ReportPeriod.Month) {
                showMonthDatePicker();
            } else if (reportPeriod == CommonEnum.ReportPeriod.Year) {
                showYearDatePicker();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showChooseDateReportPopup");
        }
    }

    /**
     * hiển thị chi tiết báo cáo
     */
    public final void showDetailReport(boolean show) {
        try {
            // The loop walks backwards, so removing a row does not shift the rows still to be
            // checked.
            for (int i = getAdapterItems().size() - 1; i >= 0; i--) {
                ListItem baseItem = getAdapterItems().get(i);
                if (baseItem.getItemType() == CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI.getValue() ||
                        baseItem.getItemType() == CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI.getValue()) {
                    getAdapterItems().remove(baseItem);
                }
            }

            // When collapsing, detail rows are only removed; when expanding, the stored rows are
            // added to the end of the list.
            if (show) {
                getAdapterItems().addAll(detailItems);
            }
            adapter.notifyDataSetChanged();

            if (show) {
                // Scrolls to the header row when at least one row follows it.
                int pos = getAdapterItems().indexOf(headerItem);
                if (getAdapterItems().size() - 1 > pos) {
                    recyclerView.scrollToPosition(pos);
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showDetailReport");
        }
    }

    /**
     * Routes a tap by row type: the account, date and category rows open their pickers, the header
     * toggles the detail list, and a detail row opens its drill-down. Each route except the header
     * first logs an analytics event.
     */
    @Override
    public void onItemClick(ListItem item, int pos) {
        try {
            int type = item.getItemType();
            switch (CommonEnum.ReportFilterViewType.getItemType(type)) {
                case VIEW_TYPE_CHOOSE_ACCOUNT:
                    CommonUtils.logEvent("Ch\u1ecdn_t\u00e0i_kho\u1ea3n");
                    gotoSelectAccount();
                    break;
                case VIEW_TYPE_CHOOSE_DATE_REPORT:
                    CommonUtils.logEvent("Ch\u1ecdn_th\u1eddi_gian");
                    showDateReportPopup();
                    break;

                case VIEW_TYPE_CHOOSE_CATEGORY:
                    CommonUtils.logEvent("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c");
                    gotoSelectCategory();
                    break;

                case VIEW_TYPE_DETAI_HEADER:
                    DetailHeaderItem dynamicHeader = (DetailHeaderItem) item;
                    // The expanded flag is kept on the header row itself, so the next tap reverses
                    // whatever showDetailReport did on this one.
                    dynamicHeader.setExpanded(!dynamicHeader.isExpanded());
                    showDetailReport(dynamicHeader.isExpanded());
                    break;

                case VIEW_TYPE_DETAI:
                    CommonUtils.logEvent("Xem_chi_ti\u1ebft_ph\u00e2n_t\u00edch_chi_ti\u00eau");
                    // Rows of the detail type must be ReportChartItem, because gotoDetailReport
                    // reads their dates and date format.
                    gotoDetailReport((ReportChartItem) item);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " showFormDetail");
        }
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        return new AnalysisExpenseReportAdapter(getContext());
    }

    /**
     * Copies the current filters into the shared request and starts the load: the accounts, the
     * category ID string from the category row's title, and the date range. trendReportParam must
     * already exist, so this needs initViews to have run.
     */
    @Override
    public void fetchData() {
        try {
            trendReportParam.setListAccount(accountReportItem.getListSelectedAccount());
            trendReportParam.setListCategoryID(categoryReportItem.getTitle());
            trendReportParam.setFromDate(dateReportItem.getStartDate());
            trendReportParam.setToDate(dateReportItem.getEndDate());
            presenter.loadReportData(trendReportParam);

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + " excuteLoadData");
        }
    }

    /**
     * Presenter callback for Month and Year. Unlike onDataLoaded, it also requires the fragment to
     * be visible, so results that arrive while the fragment is hidden are dropped and the spinner
     * keeps running.
     */
    @Override
    public void onLoadDataDone(ArrayList<ListItem> items, ArrayList<AnalysisExpenseReportEntity> entities, double totalExpense) {
        try {
            if (isVisible() && getActivity() != null) {
                getActivity().runOnUiThread(() -> updateMonthYearReport(items, entities, totalExpense));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisExpenseReportFragment onLoadDataGroupDoneDone");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_abstract_list;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
    }

    public void setSelectionListener(BudgetSelectCategoryFragment.SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public AnalysisExpenseReportPresenter createPresenter() {
        return new AnalysisExpenseReportPresenterImpl(this);
    }

    /**
     * A fragment rebuilt by the system through its no-argument constructor has a null
     * reportPeriod, so the mode is read back from the arguments saved in newInstance, before
     * super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (reportPeriod == null && getArguments() != null) {
            reportPeriod = (CommonEnum.ReportPeriod) getArguments().getSerializable("report_period");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in initViews.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);
    }

    @Override
    public void onResume() {
        // Receivers are registered before the base onResume runs.
        registerReceivers();
        super.onResume();
    }

    /**
     * Draws the Day line chart from the day row. The left axis runs from zero to 1.5 times the
     * total divided by the chart unit; a zero total uses 20. For example, with a unit divisor of
     * 1,000 and a total of 45,000, the top is 67.5. Because the top is based on the whole total,
     * not the largest day, there is always room above the line.
     */
    public final void buildDayChart() {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof DayReportItem) {
                    DayReportItem dayReportItem = (DayReportItem) item;
                    vChart.getAxisLeft().setEnabled(true);
                    vChart.getAxisRight().setEnabled(false);
                    vChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

                    vChart.setDrawGridBackground(false);
                    vChart.setDrawBorders(false);
                    vChart.setGridBackgroundColor(2131100828);

                    vChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.overview_color));
                    vChart.getAxisLeft().setDrawGridLines(true);
                    vChart.getAxisRight().setDrawGridLines(false);
                    vChart.getXAxis().setDrawGridLines(false);
                    vChart.getXAxis().setDrawAxisLine(false);
                    vChart.getDescription().setEnabled(false);
                    vChart.getLegend().setEnabled(false);
                    vChart.setOnClickListener(null);
                    vChart.setPinchZoom(false);
                    vChart.setScaleEnabled(false);
                    vChart.setTouchEnabled(true);
                    // create a custom MarkerView and specify the layout
                    // to use for it
                    DayMarkerView mv = new DayMarkerView(getActivity(), R.layout.custom_marker_day);
                    // The marker is tied to this chart so that it can place itself next to a
                    // highlighted point.
                    mv.setChartView(vChart);
                    vChart.setMarker(mv);
                    //set maximum y
                    UnitCharObject unitObject = CommonUtils.getChartUnit(getActivity(), dayReportItem.getTotalAmount());
                    float maxValueY = (float) (dayReportItem.getTotalAmount() / unitObject.getUnitMoney());
                    if (maxValueY == 0f) {
                        maxValueY = 20;
                    }
                    String unit = unitObject.getNameUnit();
                    tvUnit.setText(unit);
                    // The unit label is hidden when getChartUnit gives no unit name.
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString()))
                        tvUnit.setVisibility(View.GONE);
                    else tvUnit.setVisibility(View.VISIBLE);
                    AxisBase leftAxis = vChart.getAxisLeft();
                    leftAxis.setAxisMaximum(maxValueY * 1.5f);
                    leftAxis.setAxisMinimum(0f);

                    // Removes the previous data, so a redraw never mixes old points with new ones.
                    vChart.clear();
                    vChart.setNoDataText(getActivity().getString(R.string.chart_no_data));
                    vChart.setNoDataTextColor(getActivity().getResources().getColor(R.color.colorDialogTitle));
                    double totalAmout = 0;
                    float maxX = 0f;
                    float minX = Float.MAX_VALUE;

                    ChartData<ILineDataSet> lineData = new LineData();

                    ArrayList<TransactionGroupV2> lsGroup = dayReportItem.getTransactionGroups() == null ? new ArrayList<>() : dayReportItem.getTransactionGroups();
                    ArrayList<Entry> entries = new ArrayList<>();
                    // With no groups, a single zero point is plotted at the x position of the
                    // requested span, so the chart still has data to draw. When both dates are
                    // null, today is used for both ends.
                    if (lsGroup.isEmpty()) {
                        Date from;
                        Date to;
                        if (dayReportItem.getFromDate() == null && dayReportItem.getToDate() == null) {
                            from = CommonUtils.getToday();
                            to = CommonUtils.getToday();
                        } else {
                            from = dayReportItem.getFromDate();
                            to = dayReportItem.getToDate();
                        }
                        float x = CommonUtils.getDaysBetween(from, to);
                        Entry entry = new Entry(x, 0);
                        maxX = Math.max(maxX, x);
                        minX = Math.min(minX, x);
                        entries.add(entry);

                    } else {
                        // Each group becomes one point: x is the day offset from the start date, y
                        // is the group's expense divided by the chart unit, and the group itself
                        // is attached to the point for the marker. The same loop sums the raw
                        // total and tracks the smallest and largest x.
                        for (TransactionGroupV2 group : lsGroup) {
                            totalAmout += group.getTotalExpense();
                            float x = CommonUtils.getDaysBetween(dayReportItem.getFromDate(), group.getTransactionDate());
                            float y = (float) (group.getTotalExpense() / unitObject.getUnitMoney());
                            Entry entry = new Entry(x, y, group);
                            maxX = Math.max(maxX, x);
                            minX = Math.min(minX, x);
                            entries.add(entry);
                        }
                    }
                    LineDataSet lineDataSet = new LineDataSet(entries, "");
                    lineDataSet.setColor(Color.parseColor("#aab2bd"));
                    lineDataSet.setLineWidth(1.5f);
                    lineDataSet.setDrawCircles(false);
                    lineDataSet.setDrawFilled(true);

                    lineDataSet.setMode(LineDataSet.Mode.LINEAR);
                    lineDataSet.setFillColor(Color.parseColor("#00aff0"));
                    lineDataSet.setHighLightColor(Color.parseColor("#00000000"));
                    lineDataSet.setColor(Color.parseColor("#00aff0"));
                    lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                    lineData.addDataSet(lineDataSet);
                    lineData.setHighlightEnabled(false);
                    AxisBase axisBase = vChart.getXAxis();
                    // The x axis is widened by half a day on each side, so the first and last
                    // points are not drawn on its edges.
                    axisBase.setAxisMaximum(maxX + 0.5f);
                    axisBase.setAxisMinimum(minX - 0.5f);
                    vChart.setData((LineData) lineData);
                    vChart.invalidate();
                    // When there is only one group, the point at x 1 of the first data set is
                    // highlighted, so its marker shows without a tap.
                    if (lsGroup.size() == 1) {
                        vChart.highlightValue(1f, 0);
                    }

                    // The daily average is the absolute total divided by the days between the
                    // start and end dates. Without a start date, it shows zero.
                    if (dayReportItem.getFromDate() != null) {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmout / CommonUtils.getDaysBetween(dayReportItem.getFromDate(), dayReportItem.getToDate())), UserSettings.getCurrency()));
                    } else {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), 0, UserSettings.getCurrency()));
                    }
                    tvTotalAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmout), UserSettings.getCurrency()));
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  buildDataChartDay");
        }
    }

    /**
     * Draws the Month or Year bar chart from the ReportData row. The order matters: the entities
     * are checked for null and totalExpense is set to zero before getColumnNames, which both
     * builds the labels and sums totalExpense. The bars are scaled by a unit chosen from the row's
     * total. The left axis top is 1.5 times the scaled total, with 20 used when it is zero.
     */
    public final void buildGroupChart() {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof ReportData) {
                    groupReportData = (ReportData) item;
                    combinedChart.setPinchZoom(false);
                    combinedChart.setNoDataText(getActivity().getString(R.string.chart_no_data));
                    combinedChart.setDescription(null);
                    combinedChart.setDrawBarShadow(false);
                    combinedChart.setDrawGridBackground(false);
                    combinedChart.setDoubleTapToZoomEnabled(false);
                    XAxis xAxis = combinedChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setAxisMinimum(0f);
                    xAxis.setGranularityEnabled(true);
                    xAxis.setCenterAxisLabels(true);

                    combinedChart.getAxisRight().setEnabled(false);
                    combinedChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.overview_color));

                    combinedChart.setHighlightFullBarEnabled(false);
                    combinedChart.getLegend().setEnabled(false);
                    combinedChart.setScaleEnabled(false);
                    combinedChart.setTouchEnabled(true);
                    reportEntities = groupReportData.getEntities();
                    // A null entity list becomes empty, so createBarEntries draws its single
                    // placeholder bar and the average stays zero.
                    reportEntities = reportEntities == null ? new ArrayList<>() : reportEntities;
                    totalExpense = 0;
                    CombinedData data = new CombinedData();
                    ArrayList<String> columnsNam = getColumnNames();
                    // The number of bars, used as the divisor for the average shown at the end.
                    int valueDivideValue = reportEntities.size();
                    UnitCharObject unitObject = CommonUtils.getChartUnit(getActivity(), groupReportData.getTotalAmount());
                    String unit = unitObject.getNameUnit();
                    tvUnit.setText(unit);
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString()))
                        tvUnit.setVisibility(View.GONE);
                    else tvUnit.setVisibility(View.VISIBLE);
                    // Only bar data goes into the combined chart; the draw order below puts bars
                    // under lines, although no line data set is added here.
                    data.setData(createBarData(unitObject));
                    combinedChart.setData(data);
                    CombinedChart.DrawOrder[] drawOrder = new CombinedChart.DrawOrder[]{
                            CombinedChart.DrawOrder.BAR,
                            CombinedChart.DrawOrder.LINE
                    };
                    combinedChart.setDrawOrder(drawOrder);

                    GroupMarkerView mv = new GroupMarkerView(getActivity(), R.layout.custom_marker_view_group);
                    mv.setChartView(combinedChart);
                    combinedChart.setMarker(mv);

                    // Bars sit at i + 0.5 with labels centred, so the axis runs from 0 to the last
                    // bar plus 0.5. For example, three entities give bars at 0.5, 1.5 and 2.5, an
                    // axis from 0 to 3, and three labels from the column names.
                    combinedChart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);
                    combinedChart.getXAxis().setLabelCount(reportEntities.size());
                    combinedChart.getXAxis().setAxisMinimum(0f);
                    combinedChart.getXAxis().setGranularity(1f);
                    combinedChart.getXAxis().setValueFormatter(new AxisValueFormatter(columnsNam));
                    combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    combinedChart.getXAxis().setAxisMinimum(0f);
                    combinedChart.getXAxis().setGranularity(1f);
                    combinedChart.getXAxis().setCenterAxisLabels(true);
                    float maxValueY = (float) (groupReportData.getTotalAmount() / unitObject.getUnitMoney());
                    if (maxValueY == 0f) {
                        maxValueY = 20;
                    }

                    combinedChart.getAxisLeft().setAxisMaximum(maxValueY * 1.5f);
                    combinedChart.getAxisLeft().setAxisMinimum(0f);
                    combinedChart.getAxisLeft().setDrawAxisLine(true);
                    combinedChart.getAxisLeft().setDrawGridLines(true);
                    combinedChart.setDragEnabled(false);
                    combinedChart.setScaleXEnabled(false);
                    combinedChart.setScaleYEnabled(false);

                    combinedChart.invalidate();
                    if (groupReportData.getPeriodType() == CommonEnum.ReportPeriod.Month.getValue()) {
                        tvAverageTitle.setText(getActivity().getString(R.string.AVERAGE_AMOUNT_MONTH));
                    } else {
                        tvAverageTitle.setText(getActivity().getString(R.string.AVERAGE_AMOUNT_YEAR));
                    }
                    // The total comes from the entity sum built in getColumnNames, while the axis
                    // scale uses the row's stored total amount.
                    tvTotalAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalExpense), UserSettings.getCurrency()));

                    // The average is the total divided by the bar count, with zero when there are
                    // no bars: three months totaling 900 show 300.
                    if (valueDivideValue == 0) {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), 0, UserSettings.getCurrency()));
                    } else {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalExpense / valueDivideValue), UserSettings.getCurrency()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  buildDataChartGroup");
        }
    }

    /**
     * Writes the report range into tvReportTime. The format is the date row's own format when set,
     * otherwise the fallback picked from typeReport; initDate sets a format for all three modes,
     * so the fallback is used only when that format is empty.
     */
    public final void buildTimeReport(final int typeReport) {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof ChooseDateReportItem) {
                    ChooseDateReportItem dateChooserItem = (ChooseDateReportItem) item;
                    String defaultFormat = typeReport == 0 ? "dd/MM/yyyy" : typeReport == 1 ? "MM/yyyy" : "yyyy";
                    defaultFormat = !CommonUtils.isNullOrEmpty(dateChooserItem.getDateFormat()) ? dateChooserItem.getDateFormat() : defaultFormat;
                    String strStartDateReport = CommonUtils.formatDate(defaultFormat, dateChooserItem.getStartDate());
                    String strEndDateReport = CommonUtils.formatDate(defaultFormat, dateChooserItem.getEndDate());
                    tvReportTime.setText(String.format("%s - %s", strStartDateReport, strEndDateReport));
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, AnalysisExpenseReportFragment.class.getSimpleName() + "  buildTimeReport");
        }
    }

    /**
     * Turns each entity into a bar at x = i + 0.5, with height equal to its expense divided by the
     * chart unit, and attaches the entity for the marker. An empty list gives one zero-height bar
     * at x 1, so the chart still has data.
     */
    public final ArrayList<BarEntry> createBarEntries(UnitCharObject unitObject) {
        ArrayList<BarEntry> groupData = new ArrayList<>();
        if (reportEntities.isEmpty()) {
            groupData.add(new BarEntry(1, 0));
        } else {
            for (int i = 0; i < reportEntities.size(); i++) {
                BarEntry barEntry = new BarEntry(i + 0.5f, (float) reportEntities.get(i).expenseAmount / unitObject.getUnitMoney(), reportEntities.get(i));
                groupData.add(barEntry);
            }
        }
        return groupData;
    }

    /**
     * Wraps the bars in one data set using the same blue as the day chart, a fully transparent
     * highlight, and highlighting turned off.
     */
    public final BarData createBarData(UnitCharObject unitObject) {
        ArrayList<BarEntry> groupData = createBarEntries(unitObject);
        BarDataSet barDataSet = new BarDataSet(groupData, "BAR_DATA");
        barDataSet.setColor(Color.parseColor("#00aff0"));
        barDataSet.setValueTextColor(getActivity().getResources().getColor(2131099772));
        barDataSet.setValueTextSize(16f);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setHighLightColor(Color.parseColor("#00000000"));
        BarData data = new BarData(barDataSet);
        // With fewer than five bars, each bar's width is the bar count times 0.1: one bar is 0.1
        // wide and four bars are 0.4 wide. With five or more, the library's default width is kept.
        if (groupData.size() < 5) {
            data.setBarWidth(groupData.size() * 0.1f);
        }
        data.setHighlightEnabled(false);
        return data;
    }

    /**
     * Builds one axis label per entity, the month number or the year number depending on the
     * period type of groupReportData, which must already be set. It also adds each entity's amount
     * to totalExpense, so it must run once, after totalExpense has been set to zero. If an error
     * occurs, the labels built so far are returned.
     */
    public final ArrayList<String> getColumnNames() {
        ArrayList<String> columnNames = new ArrayList<>();
        try {
            for (AnalysisExpenseReportEntity item : reportEntities) {
                totalExpense += item.expenseAmount;
                if (groupReportData.getPeriodType() == CommonEnum.ReportPeriod.Month.getValue()) {
                    columnNames.add(String.valueOf(item.month));
                } else {
                    columnNames.add(String.valueOf(item.year));
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder getListColsName");
        }
        return columnNames;
    }
}
