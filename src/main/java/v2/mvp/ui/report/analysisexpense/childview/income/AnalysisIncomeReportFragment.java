/*
 * Shows an income analysis report for one period type (day, month or year): a recycler list with
 * time, category and account filter rows, one chart row and expandable detail rows. Each filter is
 * read back from SettingsCache as JSON when the views are set up and written back whenever the
 * user changes it, and every change calls fetchData. fetchData copies the filters into a
 * TrendReportParam and hands it to the presenter, whose callbacks hop to the UI thread to update
 * the chart row and the detail rows. Sharing draws a separate line or combined chart into a hidden
 * layout and captures it as a PNG one second later. initViews must run before fetchData, since it
 * creates the filter rows and the request parameters.
 */
package v2.mvp.ui.report.analysisexpense.childview.income;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.CombinedData;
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
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import unnamed.AnalysisExpenseReportAdapter;
import unnamed.AnalysisPresenter;
import unnamed.AnalysisPresenterImpl;
import unnamed.AnalysisView;
import unnamed.FragmentConstants;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.BudgetSelectCategoryFragment;
import unnamed.CategoryChooserItem;
import unnamed.DayReportItem;
import unnamed.ReportData;
import unnamed.ExpenseMarkerView;
import unnamed.RevisedFromToDatePickerFragment;
import unnamed.DetailHeaderItem;
import unnamed.LineMarkerView;
import unnamed.ListItem;
import unnamed.AnalysisExpenseReportMainFragment;
import unnamed.ReportChartItem;
import unnamed.ReportTransactionListFragment;
import unnamed.ReportItem;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.ShareFileHelper;
import unnamed.AxisValueFormatter;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import mvp.customview.time.MonthPickerDialogFragment;
import mvp.customview.time.YearPickerDialogFragment2;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import com.google.gson.Gson;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.SelectAccountForReportFragment;
import unnamed.IncomeExpenseReportDetailFragment;
import unnamed.ReportParams;

/**
 * Fragment hiển thị Báo cáo phân tích khoản thu
 */
public class AnalysisIncomeReportFragment extends BaseListFragment<ListItem, AnalysisPresenter> implements AnalysisView {
    /**
     * Item thời gian báo cáo
     */
    public ChooseDateReportItem timeItem;
    /**
     * Line chart drawn only when a Day report is shared; buildDayChart fills it from the
     * DayReportItem row.
     */
    @BindView(R.id.v_chart)
    public LineChart vChart;
    /**
     * Bar chart drawn only when a Month or Year report is shared; buildGroupChart fills it from
     * the ReportData row.
     */
    @BindView(R.id.combined_chart)
    public CombinedChart combinedChart;
    /**
     * Danh sách các dòng chi tiết hiển thị bên dưới biểu đồ
     */
    public ArrayList<ListItem> mListHeaderSectionItemDetail;
    /**
     * Request parameters for the presenter. They are created in initViews after the rows exist,
     * and fetchData overwrites the accounts, categories and date range before every load, so only
     * the average type set at creation carries over.
     */
    public TrendReportParam mBudgetParam;
    /**
     * Danh sách các khoản thu/chi dùng khi tổng hợp theo tháng hoặc năm
     */
    public ArrayList<AnalysisExpenseReportEntity> listEntity;
    /**
     * Khoản thu/chi của kỳ báo cáo
     */
    public double totalAmount;

    /**
     * Danh sách tài khoản
     */
    public ArrayList<Account> listSelectedAccount;
    /**
     * Account filter row. Its selected-account list is what fetchData sends, and it is saved as
     * JSON under KEY_REPORT_ACCOUNT_INCOME.
     */
    public ChooseAccountReportItem accItem;
    /**
     * Category filter row. Its title carries the comma-joined category IDs that fetchData and the
     * detail screens pass on as the category filter.
     */
    public CategoryChooserItem cateItem;
    /**
     * Danh sách các hạng mục thu
     */
    public ArrayList<IncomeExpenseCategory> listCategories;
    /**
     * Assigned through setCategoryListener and attached to the category picker by
     * gotoSelectCategory; it stays null until the setter is called.
     */
    public BudgetSelectCategoryFragment.SelectionListener categoryListener;
    @BindView(R.id.ln_content)
    public LinearLayout lnContent;
    /**
     * Layout captured into the shared bitmap. shareReport fills its report name, time, chart,
     * totals and user name before the delayed capture.
     */
    @BindView(R.id.ln_content_share)
    public LinearLayout lnContentShare;
    @BindView(R.id.tv_report_time)
    public CustomTextView tvReportTime;
    @BindView(R.id.tv_total_amount)
    public CustomTextView tvTotalAmount;
    @BindView(R.id.tv_report_name)
    public CustomTextView tvReportName;

    /**
     * Item hiển thị dạng biểu đồ, áp dụng cho báo cáo theo tháng, hoặc năm
     */
    public ReportData monthYearItem;
    /**
     * Loại báo cáo
     */
    public CommonEnum.ReportPeriod reportType;
    @BindView(R.id.tv_unit)
    public CustomTextView tvUnit;
    @BindView(R.id.tv_app_name)
    public CustomTextView tvAppName;
    @BindView(R.id.tv_average_title)
    public CustomTextView tvAverageTitle;
    /**
     * Shows the per-day average for Day reports and the per-period average for Month and Year
     * reports. The build methods always pass it an absolute value.
     */
    @BindView(R.id.tv_avarage_amount)
    public CustomTextView tvAvarageAmount;
    @BindView(R.id.tv_user_name)
    public CustomTextView tvUserName;

    /**
     * The three pickers are created on first use and then reused. Each one's callback feeds the
     * matching save...Range method, which persists the range and reloads.
     */
    public RevisedFromToDatePickerFragment dayPicker;
    public MonthPickerDialogFragment monthPicker;
    public YearPickerDialogFragment2 yearPicker;

    /**
     * Item hiển thị dạng biểu đồ, áp dụng cho báo cáo theo ngày
     */
    public DayReportItem dayItem;
    /**
     * Item biểu đồ tháng/năm đang được vẽ
     */
    public ReportData combinedChartItem;
    /**
     * Item tiêu đề chi tiết giao dịch.
     * Được sử dụng để đóng mở chi tiết giao dịch, kiểm tra chi tiết còn mở hay ko
     */
    public DetailHeaderItem headerItem;
    /**
     * binding resource
     */
    public Unbinder unbinder;
    /**
     * The same receiver is registered for four local broadcasts in registerDataReceivers, and each
     * of them triggers a full reload with the current filters. Exceptions are logged and not
     * rethrown, so one failed reload does not crash the receiver.
     */
    public BroadcastReceiver dataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                fetchData();
            } catch (Exception e) {
                CommonUtils.handleException(e, "Transaction_List_Fragment LocalBroadcast_DataChanged");
            }
        }
    };


    /**
     * Pull-to-refresh handler installed in initViews. It delegates to the base class's loadData
     * and logs any exception.
     */
    private void onRefreshData() {
        try {
            loadData();
        } catch (Exception e) {
            CommonUtils.handleException(e, "Transaction_List_Fragment.java");
        }
    }

    /**
     * Load thành công dữ liệu báo cáo theo ngày
     *
     * @param listDataItem       : danh sách item hiển thị
     * @param listTransactions   : danh sách chi tiết các giao dịch hiển thị
     * @param totalAmountExpense : số tiền dùng để tính thang biểu đồ
     */
    private void applyDayReport(ArrayList<ListItem> listDataItem, ArrayList<TransactionGroupV2> listTransactions, double totalAmountExpense) {
        // Runs on the UI thread because onLoadDataDone posts it there. It stops the refresh
        // spinner and clears isLoading first, so a later pull-to-refresh is accepted even if
        // rendering below fails.
        try {
            refreshLayout.setRefreshing(false);
            isLoading = false;
            // sắp xếp lại dữ liệu
            mListHeaderSectionItemDetail = listDataItem;
            // Cập nhật báo cáo biểu đồ
            if (reportType == CommonEnum.ReportPeriod.Day) {
                // dayItem exists only for Day reports, as created in initViews, which is why this
                // update is guarded by the period check. The range is copied from the request so
                // buildDayChart can place points relative to the start day.
                dayItem.setTransactionGroups(listTransactions);
                dayItem.setTotalAmount(totalAmountExpense);

                dayItem.setFromDate(mBudgetParam.getFromDate());
                dayItem.setToDate(mBudgetParam.getToDate());

            }
            // remove header
            getAdapterItems().remove(headerItem);
            // render báo cáo
            refreshDetailList(true);

        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  run");
        }
    }

    /**
     * Load dữ liệu thành công theo tháng năm
     *
     * @param listDataItem       : danh sách item hiển thị
     * @param listEntity         : danh sách các khoản thu hiển thị
     * @param totalAmountExpense : số tiền dùng để tính thang biểu đồ
     */
    private void applyGroupReport(ArrayList<ListItem> listDataItem, ArrayList<AnalysisExpenseReportEntity> listEntity, double totalAmountExpense) {
        try {
            // Unlike the day path, nothing is applied while the fragment is not visible: the rows,
            // the chart row and the refresh state are all left as they were.
            if (isVisible()) {
                refreshLayout.setRefreshing(false);
                isLoading = false;
                // sắp xếp lại dữ liệu
                mListHeaderSectionItemDetail = listDataItem;
                // remove header
                getAdapterItems().remove(headerItem);
                // cập nhật báo cáo biểu đồ
                if (reportType != CommonEnum.ReportPeriod.Day) {
                    // monthYearItem exists only for Month and Year reports. Its entities and total
                    // later drive the bar chart's values and axis scale when the report is shared.
                    monthYearItem.setEntities(listEntity);
                    monthYearItem.setTotalAmount(totalAmountExpense);
                    monthYearItem.setFromDate(mBudgetParam.getFromDate());
                    monthYearItem.setToDate(mBudgetParam.getToDate());
                }

                // render lại báo cáo
                refreshDetailList(true);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  run");
        }
    }

    /**
     * Posted by shareReport one second after the share layout was filled. It captures
     * lnContentShare as a bitmap, writes it as a PNG under the app's external files directory in
     * an STC folder, and opens the system share flow with the income-analysis title.
     */
    private void shareReportImage() {
        try {
            if (getContext() != null) {
                // hide progressbar
                hideLoading();
                Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnContentShare);
                File rootFile = getContext().getExternalFilesDir(null);
                // getExternalFilesDir can return null when external storage is unavailable.
                // requireNonNull turns that into an exception, which the catch below logs, so
                // nothing is shared.
                rootFile = Objects.requireNonNull(rootFile);
                String fullPath = rootFile.getAbsolutePath() + "/STC/";
                // The file name ends with the current time in milliseconds, so each share writes a
                // new file rather than overwriting the last one.
                File file = ShareFileHelper.saveBitmapToFile(bitmap, fullPath, "report_" + Calendar.getInstance().getTimeInMillis(), getContext());
                CommonUtils.shareFile(getActivity(), file, "image/png", getActivity().getString(R.string.common_lbl_analyze_income));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "IncomeExpenseGroupReportFragment  run");
        }
    }

    /**
     * Lưu khoảng thời gian đã chọn theo ngày
     *
     * @param startDate,endDate
     */
    private void saveDayRange(CalendarDay startDate, CalendarDay endDate) {
        // Callback of the day picker. It stores the chosen days in the time row, redraws only that
        // row, persists the row as JSON and reloads the report.
        timeItem.setStartDate(startDate.getDate());
        timeItem.setEndDate(endDate.getDate());
        adapter.notifyItemChanged(getAdapterItems().indexOf(timeItem));
        // Each period type has its own key (DAY, MONTH and YEAR variants), so day, month and year
        // reports keep separate saved ranges.
        SettingsCache.getInstance().saveString("KEY_REPORT_DATE_DAY_INCOME", new Gson().toJson(timeItem));
        fetchData();
    }

    /**
     * Lưu khoảng thời gian đã chọn theo tháng
     *
     * @param monthStart,monthEnd
     */
    private void saveMonthRange(CalendarDay monthStart, CalendarDay monthEnd) {
        // Same sequence as saveDayRange but for the month picker. Only the persistence key
        // differs; the dates are stored as the picker returns them.
        timeItem.setStartDate(monthStart.getDate());
        timeItem.setEndDate(monthEnd.getDate());
        adapter.notifyItemChanged(getAdapterItems().indexOf(timeItem));
        SettingsCache.getInstance().saveString("KEY_REPORT_DATE_MONTH_INCOME", new Gson().toJson(timeItem));
        fetchData();
    }

    /**
     * Lưu khoảng thời gian đã chọn theo năm
     *
     * @param yearStart,yearEnd
     */
    private void saveYearRange(int yearStart, int yearEnd) {
        try {
            // The picker returns year numbers, and getYearRange turns each into a date pair.
            // Taking element 0 of the first year and element 1 of the last year makes a pick of
            // years A to B span from the start of A to the end of B.
            Date[] startDate = CommonUtils.getYearRange(yearStart);
            Date[] endDate = CommonUtils.getYearRange(yearEnd);
            timeItem.setStartDate(startDate[0]);
            timeItem.setEndDate(endDate[1]);
            adapter.notifyItemChanged(getAdapterItems().indexOf(timeItem));
            SettingsCache.getInstance().saveString("KEY_REPORT_DATE_YEAR_INCOME", new Gson().toJson(timeItem));
            fetchData();
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment onSaveListener");
        }
    }

    /**
     * Khởi tại trang thái mode và màn hình truyền vào
     *
     * @param reportType: loại màn hình cần truyền vào
     * @return AnalysisIncomeReportFragment
     */
    public static AnalysisIncomeReportFragment newInstance(CommonEnum.ReportPeriod reportType) {
        Bundle args = new Bundle();
        AnalysisIncomeReportFragment fragment = new AnalysisIncomeReportFragment();
        // reportType is kept in a field and in the arguments bundle, so a fragment recreated
        // by the system reads it back from the arguments.
        fragment.reportType = reportType;
        args.putSerializable("reportType", reportType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Thực hiện show màn hình báo cáo chi tiết dòng được chọn
     */
    public final void gotoDetailReport(ReportChartItem itemSelect) {
        // Opens the drill-down for one detail row. Day reports pack the filter into a ReportItem,
        // reusing its fields: the created and updated dates carry the row's range, the note
        // carries account IDs, the index carries the report source, the level carries the ledger
        // entry type and the label carries the category IDs. Month and Year reports build
        // ReportParams for the income detail screen instead.
        try {
            String sTitle = "";
            int analysisType = 0;
            if (reportType == CommonEnum.ReportPeriod.Day) {
                ReportItem rpItem = new ReportItem();
                rpItem.setCreatedDate(itemSelect.getStartDate());
                rpItem.setUpdatedDate(itemSelect.getEndDate());
                // danh sách id tài khoản dùng để lọc
                ArrayList<String> listAccounIdFilter = CommonUtils.getAccountIds(listSelectedAccount);
                // Account IDs are joined with commas, so IDs a and b become "a,b".
                rpItem.setNote(TextUtils.join(",", listAccounIdFilter));
                CommonEnum.ReportSource mAnalysisType = CommonEnum.ReportSource.TrendReportDay;
                rpItem.setIndex(mAnalysisType.getValue());
                rpItem.setLevel(CommonEnum.LedgerEntryType.INCOME.getValue());
                rpItem.setLabel(cateItem.getTitle());
                // tạo ra chuỗi ngày để show lên title
                String dateString = CommonUtils.formatDate(itemSelect.getDateFormat(), itemSelect.getStartDate());
                rpItem.setTitle(dateString);

                ReportTransactionListFragment newFragment = ReportTransactionListFragment.newInstance(rpItem);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(newFragment);
            } else {
                // Tạo ra tham số truyền vào
                if (reportType == CommonEnum.ReportPeriod.Month) {
                    // A month row gets a formatted month-year title and a year row gets just the
                    // year number. Each also gets the matching income report option as its view
                    // type.
                    sTitle = CommonUtils.formatTitle(CommonUtils.getMonthYearText(itemSelect.getStartDate()));
                    analysisType = CommonEnum.ReportTimeOption.IncomeReportMonth.getValue();
                } else if (reportType == CommonEnum.ReportPeriod.Year) {
                    sTitle = String.valueOf(CommonUtils.getYear(itemSelect.getStartDate()));
                    analysisType = CommonEnum.ReportTimeOption.IncomeReportYear.getValue();
                }

                ReportParams mTransactionFilterArg = new ReportParams();
                mTransactionFilterArg.setTitle(sTitle);
                mTransactionFilterArg.setViewType(analysisType);
                mTransactionFilterArg.setFromDate(itemSelect.getStartDate());
                mTransactionFilterArg.setToDate(itemSelect.getEndDate());

                mTransactionFilterArg.setAccounts(listSelectedAccount);
                // The category filter passed on is the comma-joined ID string held in the category
                // row's title, the same value fetchData sends.
                mTransactionFilterArg.setCategoryIds(cateItem.getTitle());
                mTransactionFilterArg.setFromReport(true);

                IncomeExpenseReportDetailFragment mDetailFragment = IncomeExpenseReportDetailFragment.newInstance(mTransactionFilterArg);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(mDetailFragment);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment gotoDetailReport");
        }
    }

    /**
     * Hàm điều hướng sang màn hình chọn các tài khoản
     */
    public final void gotoSelectAccount() {
        // Passes the account row's current selection and the shared analysis report key to the
        // account picker, then pushes the picker onto the activity.
        try {
            // goto màn hình chọn tài khoản
            SelectAccountForReportFragment fragment = SelectAccountForReportFragment.newInstance(true, accItem.getListSelectedAccount(), AnalysisExpenseReportMainFragment.analysisReportKey);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
        } catch (Exception e) {
            CommonUtils.handleException(e, "IncomeExpenseCurrentReportFragment gotoSelectAccForReport");
        }
    }

    /**
     * Thực hiện điều hướng sang trang hạng mục!
     */
    public final void gotoSelectCategory() {
        // The picker receives the current comma-joined category IDs and an empty-state message,
        // and categoryListener is attached before the picker is pushed.
        BudgetSelectCategoryFragment selectCateFragment = BudgetSelectCategoryFragment.newInstance(cateItem.getTitle(), false);
        selectCateFragment.emptyMessage = getString(R.string.common_msg_empty_add_category);
        selectCateFragment.selectionListener = categoryListener;
        selectCateFragment.setExpenseType(true);
        ((MISAFragmentActivity) getActivity()).putContentToFragment(selectCateFragment);
    }

    /**
     * Hàm khởi tạo giá trị thời gian báo cáo
     */
    public final void initDateReport() {
        // Builds the time row for the current period. A saved JSON value replaces the freshly
        // built item completely, so the type and retportType set just above come from the JSON in
        // that case; initViews sets retportType again afterwards for that reason.
        timeItem = new ChooseDateReportItem();
        timeItem.setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_CHOOSE_DATE_REPORT.getValue());

        Date today = CommonUtils.getToday();
        UserSettingInfo mUserSetting = UserSettings.getUserSettingInfo();
        Date dStart, dEnd;
        timeItem.retportType = reportType;
        try {
            if (reportType == CommonEnum.ReportPeriod.Day) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATE_DAY_INCOME"))) {
                    String value = SettingsCache.getInstance().getString("KEY_REPORT_DATE_DAY_INCOME");
                    timeItem = new Gson().fromJson(value, ChooseDateReportItem.class);
                } else {
                    // With no saved range, a day report covers the range that getDayReportRange
                    // returns for today.
                    dStart = CommonUtils.getDayReportRange(today)[0];
                    dEnd = CommonUtils.getDayReportRange(today)[1];

                    timeItem.setStartDate(dStart);
                    timeItem.setEndDate(dEnd);
                }

                // The display format is re-applied from the current user settings even for a
                // restored row, so a later change of the date format setting takes effect.
                timeItem.setDateFormat(mUserSetting.DateFormatDisplay);
            } else if (reportType == CommonEnum.ReportPeriod.Month) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATE_MONTH_INCOME"))) {
                    String value = SettingsCache.getInstance().getString("KEY_REPORT_DATE_MONTH_INCOME");
                    timeItem = new Gson().fromJson(value, ChooseDateReportItem.class);
                } else {
                    // With no saved range, a month report covers the current month as returned by
                    // getMonthRange.
                    dStart = CommonUtils.getMonthRange(today)[0];
                    dEnd = CommonUtils.getMonthRange(today)[1];

                    timeItem.setStartDate(dStart);
                    timeItem.setEndDate(dEnd);
                }
                timeItem.setDateFormat(mUserSetting.formatWithoutDay());
            } else if (reportType == CommonEnum.ReportPeriod.Year) {
                if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_DATE_YEAR_INCOME"))) {
                    String value = SettingsCache.getInstance().getString("KEY_REPORT_DATE_YEAR_INCOME");
                    timeItem = new Gson().fromJson(value, ChooseDateReportItem.class);
                } else {
                    // With no saved range, the year report ends at the end of the current month
                    // and starts at the start of the current month moved back five years, then
                    // normalized by normalizeCalendar.
                    Date[] dateTime = CommonUtils.getMonthRange(Calendar.getInstance().getTime());
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTime(dateTime[0]);
                    mCalendar.add(Calendar.YEAR, -5);
                    CommonUtils.normalizeCalendar(mCalendar);

                    dStart = mCalendar.getTime();
                    dEnd = dateTime[1];
                    timeItem.setStartDate(dStart);
                    timeItem.setEndDate(dEnd);
                }
                // Year ranges always display as year numbers only, regardless of the user's date
                // format.
                timeItem.setDateFormat("yyyy");
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "AnalysisIncomeReportFragment iniDate");
        }
    }

    @Override
    public void initViews(View view) {
        try {
            // The order matters. Views are bound first, reportType is restored before anything
            // branches on it, and categories are loaded before initCategoryItem, which uses them
            // as its default selection.
            unbinder = ButterKnife.bind(this, view);
            restoreReportType();

            SQLiteIncomeExpenseCategory cateDb = new SQLiteIncomeExpenseCategory(getContext());
            listCategories = cateDb.getAllCategories();

            ArrayList<ListItem> listItems = new ArrayList<>();
            // The filter rows are built before the list is assembled, because they are added by
            // reference and later updated in place with notifyItemChanged.
            initAccountItem();
            initDateReport();
            initCategoryItem();
            SeparatorItem separatorItem = new SeparatorItem();
            separatorItem.setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_SEPARATOR.getValue());

            listItems.add(timeItem);
            listItems.add(cateItem);
            listItems.add(accItem);

            // Set again because a range restored from JSON replaced the item that initDateReport
            // configured.
            timeItem.retportType = reportType;

            // One chart row is added for the period. Month and Year share ReportData, and its
            // period type later selects the month or year axis labels and the average title.
            if (reportType == CommonEnum.ReportPeriod.Day) {
                dayItem = new DayReportItem();
                listItems.add(dayItem);
            } else if (reportType == CommonEnum.ReportPeriod.Month) {
                monthYearItem = new ReportData();
                monthYearItem.setPeriodType(CommonEnum.ReportPeriod.Month.getValue());

                listItems.add(monthYearItem);
            } else if (reportType == CommonEnum.ReportPeriod.Year) {
                monthYearItem = new ReportData();
                monthYearItem.setPeriodType(CommonEnum.ReportPeriod.Year.getValue());
                listItems.add(monthYearItem);
            }

            // headerItem is created here but not added to the initial rows. refreshDetailList only
            // looks it up to decide where to scroll.
            headerItem = new DetailHeaderItem();
            afterLoadedDataSuccess(listItems);

            // Created after the rows are handed to the base list. fetchData depends on it, so a
            // reload before this point fails and is logged.
            mBudgetParam = new TrendReportParam();
            mBudgetParam.setAvgByType(reportType);

            registerDataReceivers();
            // load dữ liệu
            refreshLayout.setRefreshing(true);
            // The spinner is shown immediately, and the listener routes later pulls to
            // onRefreshData.
            refreshLayout.setOnRefreshListener(() -> onRefreshData());
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment fragmentGettingStarted");
        }
    }

    /**
     * Hàm khai báo thuộc tính biểu đô
     */
    public final BarData createBarDataSet(UnitCharObject mUnitChar) {

        // Builds one bar per entity through createBarEntries, all on the left axis. The highlight
        // colour is fully transparent and highlighting is turned off, so taps do not visibly
        // select bars.
        ArrayList<BarEntry> entries = createBarEntries(mUnitChar);
        BarDataSet barDataSet = new BarDataSet(entries, "BAR_DATA");
        barDataSet.setColor(Color.parseColor("#00aff0"));
        barDataSet.setValueTextColor(getActivity().getResources().getColor(R.color.colorTextDivider));
        barDataSet.setValueTextSize(16);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setHighLightColor(Color.parseColor("#00000000"));

        BarData d = new BarData(barDataSet);

        // When there are fewer than five entries, the bar width is count × 0.1: three bars get 0.3
        // and the single placeholder bar of an empty report gets 0.1. With five or more entries
        // the library's default width is kept.
        if (entries.size() < 5) {
            float barWidth = (float) entries.size() * 0.1f;
            d.setBarWidth(barWidth);
        }
        d.setHighlightEnabled(false);
        return d;
    }

    /**
     * Khởi tạo tài khoản
     */
    public final void initAccountItem() {
        // Restores the account row from JSON and copies its selection into listSelectedAccount.
        // Without saved JSON, the row is filled from whatever listSelectedAccount currently holds.
        accItem = new ChooseAccountReportItem();
        accItem.setType(CommonEnum.ReportFilterViewType.VIEW_TYPE_CHOOSE_ACCOUNT.getValue());

        try {
            if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_ACCOUNT_INCOME"))) {
                String value = SettingsCache.getInstance().getString("KEY_REPORT_ACCOUNT_INCOME");
                accItem = new Gson().fromJson(value, ChooseAccountReportItem.class);
                listSelectedAccount = accItem.getListSelectedAccount();
            } else {
                accItem.setListSelectedAccount(listSelectedAccount, getContext());
            }
        } catch (Exception e) {
            // A parse or read failure leaves the fresh row in accItem, because the assignment
            // above never happened, and fills it the same way as the no-saved-value path.
            accItem.setListSelectedAccount(listSelectedAccount, getContext());
            CommonUtils.handleException(e, "AnalysisIncomeReportFragment intAccount");
        }
    }

    /**
     * Khởi tạo giá trị mặc định cho các hạng mục
     */
    public final void initCategoryItem() {
        // init hạng mục
        cateItem = new CategoryChooserItem();
        // Restores the category row from JSON. The default is every loaded category together with
        // the subtitle getCategoryText gives for no explicit selection.
        try {
            if (!TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_INCOME"))) {
                String value = SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_INCOME");
                cateItem = new Gson().fromJson(value, CategoryChooserItem.class);
            } else {
                cateItem.setSubtitle(CommonUtils.getCategoryText(getContext(), null, "income"));
                cateItem.setCategories(listCategories);
            }
        } catch (Exception e) {
            cateItem.setSubtitle(CommonUtils.getCategoryText(getContext(), null, "income"));
            cateItem.setCategories(listCategories);
            // The logged message includes the raw saved JSON, so a broken value can be seen in the
            // log.
            CommonUtils.handleException(e, "AnalysisIncomeReportFragment intCategory" + SettingsCache.getInstance().getString("KEY_REPORT_CATEGORY_INCOME"));
        }
    }

    /**
     * Hàm lấy mã mà hình
     */
    @Override
    public String getScreenName() {
        // May be called before initViews has run, so it restores reportType itself. Any period
        // other than Day or Month maps to the yearly screen name.
        restoreReportType();
        switch (reportType) {
            case Day:
                return FragmentConstants.incomeAnalysisDaily;
            case Month:
                return FragmentConstants.incomeAnalysisMonthly;
            default:
                return FragmentConstants.incomeAnalysisYearly;
        }
    }

    @Override
    public void onLoadDataDone(ArrayList<ListItem> listDataItem, ArrayList<TransactionGroupV2> listTransactions, double totalAmountExpense) {
        try {
            // Presenter callback for day data. The work is posted to the UI thread, and the result
            // is dropped when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> applyDayReport(listDataItem, listTransactions, totalAmountExpense));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment onLoadDataDone");
        }
    }

    /**
     * Bắt các evenet (broadcast) xảy ra
     */
    public void registerDataReceivers() {
        // One receiver is registered under four actions, so the single unregisterReceiver in
        // onDestroy removes all four registrations.
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_AccountDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_TransactionDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CategoryDataChanged"));
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).registerReceiver(dataChangedReceiver, new IntentFilter("LocalBroadcast_CurrencyChanged"));
    }

    /**
     * Thực hiện lưu các lưu lựa chọn hạng mục
     *
     * @param listLevel2,listLevel3
     */
    public void saveCategorySelection(ArrayList<IncomeExpenseCategory> listLevel2, ArrayList<IncomeExpenseCategory> listLevel3) {
        try {
            // The level-2 IDs are joined with a trailing comma, so IDs 4 and 7 give "4,7,". This
            // string becomes the category row's title, which is sent as the category filter.
            StringBuilder id2 = new StringBuilder();
            for (IncomeExpenseCategory level2 : listLevel2) {
                id2.append(level2.getIncomeExpenseCategoryID());
                id2.append(",");
            }

            // The subtitle text is built from the level-3 list, while the filter IDs and
            // categories come from the level-2 list.
            cateItem.setSubtitle(CommonUtils.getCategoryText(getContext(), listLevel3, "income"));
            cateItem.setTitle(id2.toString());
            // With no level-2 selection, the title becomes empty and the category list falls back
            // to all loaded categories.
            if (listLevel2.isEmpty()) {
                cateItem.setCategories(listCategories);
            } else {
                cateItem.setCategories(listLevel2);
            }
            SettingsCache.getInstance().saveString("KEY_REPORT_CATEGORY_INCOME", new Gson().toJson(cateItem));

            adapter.notifyItemChanged(getAdapterItems().indexOf(cateItem));
            fetchData();

        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment setListCategoryReport");
        }
    }

    /**
     * Thực hiện lưu các Tài khoản đã lựa chọn
     *
     * @param selectedAccounts
     */

    public void saveAccountSelection(ArrayList<Account> selectedAccounts) {
        // The field and the row are both updated. fetchData reads the accounts from the row, while
        // gotoDetailReport reads the field.
        try {
            this.listSelectedAccount = selectedAccounts;
            accItem.setListSelectedAccount(selectedAccounts, getContext());
            adapter.notifyItemChanged(getAdapterItems().indexOf(accItem));

            SettingsCache.getInstance().saveString("KEY_REPORT_ACCOUNT_INCOME", new Gson().toJson(accItem));

            fetchData();

        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment setListSelectedAccReport");
        }
    }

    /**
     * Hàm chia sẻ báo cáo
     */
    public void shareReport(int timeType) {
        // Fills the hidden share layout and then schedules the capture. The charts are built
        // before the empty-data check, so an empty report still redraws the charts but stops with
        // a toast and never shares.
        try {
            // hiển thị progressbar
            showLoading();
            // gắn thông tin tên báo cáo
            tvReportName.setText(R.string.common_msg_analyze_income_share);
            // Set thời gian báo cáo
            buildTimeReport(timeType);
            // Only one chart is visible in the shared image: the line chart for Day reports and
            // the combined chart for Month and Year reports.
            if (reportType == CommonEnum.ReportPeriod.Day) {
                vChart.setVisibility(View.VISIBLE);
                combinedChart.setVisibility(View.GONE);
                buildDayChart();
            } else {
                vChart.setVisibility(View.GONE);
                combinedChart.setVisibility(View.VISIBLE);

                buildGroupChart();
            }
            //check trường hợp không có phát sinh
            for (ListItem sectionItem : adapter.getItems()) {
                // Every adapter row is checked. A day row with no transaction groups, or a chart
                // row with no entities, aborts the share after hiding the progress indicator.
                if (sectionItem instanceof DayReportItem) {
                    DayReportItem dayItem = (DayReportItem) sectionItem;
                    if (dayItem.getTransactionGroups().isEmpty()) {
                        hideLoading();
                        CommonUtils.showToast(getActivity(), getString(R.string.common_msg_dont_have_transaction));
                        return;
                    }
                } else if (sectionItem instanceof ReportData) {
                    ReportData itemChart = (ReportData) sectionItem;
                    if (itemChart.getEntities().isEmpty()) {
                        hideLoading();
                        CommonUtils.showToast(getActivity(), getString(R.string.common_msg_dont_have_transaction));
                        return;
                    }
                }

            }

            // hiển thị tên người dùng nếu có, nếu không thì dùng tên phần mềm
            String appNameFromSetting = "";
            // The fallback text is the login name when one is set, otherwise the application name.
            // A non-empty profile display name takes precedence over both.
            if (!CommonUtils.isNullOrEmpty(UserSettings.getLoginName())) {
                appNameFromSetting = UserSettings.getLoginName();
            } else {
                appNameFromSetting = CommonUtils.getAppName();
            }

            String userName = "";
            if (UserSettings.hasProfile()) {
                userName = CommonUtils.getProfileDisplayName(UserSettings.getProfile());
            }
            tvUserName.setText(!CommonUtils.isNullOrEmpty(userName) ? userName : appNameFromSetting);
            // The capture runs one second later through a Handler on the current thread's looper,
            // after the text and chart changes made here have had time to redraw.
            new Handler().postDelayed(this::shareReportImage, 1000);
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  shareReport");
        }
    }

    /**
     * Hàm show màn hình chọn ngày, chọn theo ngày
     */
    public final void showDayPicker() {
        try {
            // The picker is created once and kept. Before each show it is seeded with the time
            // row's current range, so it always opens at the active selection.
            if (dayPicker == null) {
                dayPicker = RevisedFromToDatePickerFragment.obtainInstance(getActivity(), (startDate, endDate) -> saveDayRange(startDate, endDate));
            }
            // update ngày hiện tại
            CalendarDay start = CalendarDay.from(timeItem.getStartDate());
            CalendarDay end = CalendarDay.from(timeItem.getEndDate());
            dayPicker.setFromDate(start);
            dayPicker.setToDate(end);

            dayPicker.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showChooseDateReportByDay");
        }
    }

    /**
     * Hàm show màn hình chọn ngày, chọn theo tháng
     */
    public final void showMonthPicker() {
        try {
            // Same pattern as the day picker. The month picker's callback stores its range through
            // saveMonthRange.
            if (monthPicker == null) {
                monthPicker = MonthPickerDialogFragment.getInstance(getActivity(), (startDate, endDate) -> saveMonthRange(startDate, endDate));
            }
            // update month hiện tại
            CalendarDay start = CalendarDay.from(timeItem.getStartDate());
            CalendarDay end = CalendarDay.from(timeItem.getEndDate());
            monthPicker.setFromDate(start);
            monthPicker.setToDate(end);

            monthPicker.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showChooseDateReportByDay");
        }
    }

    /**
     * Hàm show màn hình chọn ngày, chọn theo năm
     */
    public final void showYearPicker() {
        try {
            if (yearPicker == null) {
                yearPicker = YearPickerDialogFragment2.getInstance(getActivity(), (startDate, endDate) -> saveYearRange(startDate, endDate));
            }
            // Both values are year numbers taken from the time row's start and end dates. The year
            // picker works with years rather than dates.
            int sMonth = CommonUtils.getYear(timeItem.getStartDate());
            int eMonth = CommonUtils.getYear(timeItem.getEndDate());

            yearPicker.startYear = sMonth;
            yearPicker.endYear = eMonth;
            yearPicker.show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showChooseDateReportByDay");
        }
    }

    /**
     * Hàm show màn hình chọn ngày, chọn khoảng thời gian
     */
    public final void showDatePicker() {
        try {
            // Chooses the picker that matches the period type. A null reportType opens nothing.
            if (reportType == CommonEnum.ReportPeriod.Day) {
                showDayPicker();
            } else if (reportType == CommonEnum.ReportPeriod.Month) {
                showMonthPicker();
            } else if (reportType == CommonEnum.ReportPeriod.Year) {
                showYearPicker();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showChooseDateReportPopup");
        }
    }

    /**
     * Hàm refresh danh sách chi tiết
     */
    public final void refreshDetailList(boolean isOpen) {
        try {
            // Walks the list from the end so that removing a row does not shift rows that have not
            // been visited yet.
            int size = getAdapterItems().size();
            int index = size - 1;
            for (int i = index; i >= 0; i--) {
                ListItem item = getAdapterItems().get(i);
                // xóa các dòng chi tiết cũ
                if (item.getItemType() == CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI.getValue() || item.getItemType() == CommonEnum.ReportFilterViewType.VIEW_TYPE_DETAI.getValue()) {
                    getAdapterItems().remove(item);
                }
            }

            // thêm các dòng chi tiết
            if (isOpen) {
                // The rows come from the last load result, so opening is meaningful only after
                // applyDayReport or applyGroupReport has stored them. The adapter is notified
                // once, after all removals and additions.
                getAdapterItems().addAll(mListHeaderSectionItemDetail);
            }

            // thêm xong mới thông báo cập nhật
            adapter.notifyDataSetChanged();
            // kéo xuống phía dưới header
            if (isOpen) {
                int position = getAdapterItems().indexOf(headerItem);
                // Scrolls only when rows follow the header. With six rows and the header at index
                // 3, 5 > 3, so the list scrolls to index 3.
                if (getAdapterItems().size() - 1 > position) {
                    recyclerView.scrollToPosition(position);
                }

            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showDetailReport");
        }
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            // Dispatches on the clicked row's view type. The three filter rows and detail-row taps
            // also log an analytics event.
            switch (CommonEnum.ReportFilterViewType.getItemType(item.getItemType())) {
                case VIEW_TYPE_CHOOSE_ACCOUNT:
                    CommonUtils.logEvent("Chọn_tài_khoản");
                    gotoSelectAccount();
                    break;
                case VIEW_TYPE_CHOOSE_DATE_REPORT:
                    CommonUtils.logEvent("Chọn_thời_gian");
                    showDatePicker();
                    break;
                case VIEW_TYPE_CHOOSE_CATEGORY:
                    CommonUtils.logEvent("Chọn_hạng_mục");
                    gotoSelectCategory();
                    break;
                case VIEW_TYPE_DETAI_HEADER: {
                    // This local headerItem is the clicked row and shadows the field. Its expanded
                    // flag is flipped and then decides whether the detail rows are re-added.
                    DetailHeaderItem headerItem = (DetailHeaderItem) item;
                    //đảo trạng thái header
                    headerItem.setExpanded(!headerItem.isExpanded());
                    // refresh danh sách chi tiết
                    refreshDetailList(headerItem.isExpanded());
                }
                break;
                case VIEW_TYPE_DETAI:
                    CommonUtils.logEvent("Xem_chi_tiết_phân_tích_thu");
                    gotoDetailReport((ReportChartItem) item);
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment showFormDetail");
        }
    }

    /**
     * Load thông tin ban đầu
     */
    @Override
    public void fetchData() {
        try {
            // The current state of the filter rows is copied into the request just before each
            // load, so edits made since the last load are always included.
            mBudgetParam.setListAccount(accItem.getListSelectedAccount());
            mBudgetParam.setListCategoryID(cateItem.getTitle());

            mBudgetParam.setFromDate(timeItem.getStartDate());
            mBudgetParam.setToDate(timeItem.getEndDate());
            // Results come back through the AnalysisView callbacks, which post their work to the
            // UI thread.
            presenter.loadReportData(mBudgetParam);

        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment excuteLoadData");
        }
    }

    @Override
    public void onLoadDataGroupDone(ArrayList<ListItem> listDataItem, ArrayList<AnalysisExpenseReportEntity> listEntity, double totalAmountExpense) {
        try {
            // Presenter callback for month and year data. Like onLoadDataDone, it posts to the UI
            // thread and skips when no activity is attached.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> applyGroupReport(listDataItem, listEntity, totalAmountExpense));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment onLoadDataGroupDoneDone");
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings and removes the receiver from all four broadcast
        // actions it was registered for.
        super.onDestroy();
        unbinder.unbind();
        LocalBroadcastManager.getInstance(MISAApplication.getAppContext()).unregisterReceiver(dataChangedReceiver);

    }


    public final void buildDayChart() {
        try {
            // Configures and fills the line chart from the DayReportItem row. Only the left axis
            // is shown, zoom and scaling are off, and a LineMarkerView is attached for touches.
            for (ListItem sectionItem : adapter.getItems()) {
                if (sectionItem instanceof DayReportItem) {
                    DayReportItem dayItem = (DayReportItem) sectionItem;
                    //Setup chart
                    YAxis leftAxis = vChart.getAxisLeft();
                    leftAxis.setEnabled(true);

                    YAxis rightAxis = vChart.getAxisRight();
                    rightAxis.setEnabled(false);

                    XAxis xl = vChart.getXAxis();
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    vChart.setDrawGridBackground(false); //disable grid background
                    vChart.setDrawBorders(false);
                    vChart.setGridBackgroundColor(R.color.window_background);
                    vChart.getAxisLeft().setGridColor(getActivity().getResources().getColor(R.color.smoke));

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

                    MarkerView mv = new LineMarkerView(getActivity(), R.layout.budget_line_marker_view);
                    mv.setChartView(vChart); // For bounds control
                    vChart.setMarker(mv); // Set the marker to the chart

                    // lấy số tiền theo đơn vị
                    UnitCharObject mUnitChar = CommonUtils.getUnitChart(getActivity(), dayItem.getTotalAmount());
                    //2. Lấy số tiền tối đa dựa vào đơn vị
                    float amount = (float) (dayItem.getTotalAmount() / mUnitChar.getUnitMoney());

                    // The axis scale comes from the total supplied with the data, converted into
                    // the unit that getUnitChart picks. If getUnitMoney returns 1000 and the total
                    // is 6000, amount is 6 and the axis top becomes 9. A zero total uses 20,
                    // giving a top of 30.
                    if (amount == 0) {
                        amount = 20; //assume that chart max value is 20.
                    }

                    //3. Hiển thị đơn vị và tiền
                    tvUnit.setText(mUnitChar.getNameUnit());
                    // hiển thị hoặc ẩn đơn vị
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                    }

                    AxisBase xaxis = vChart.getAxisLeft();
                    //Lấy giá trị lớn nhất của đồ thị = 1.5 lần số tiền cao nhất
                    float max = amount * 1.5f;
                    xaxis.setAxisMaximum(max);
                    xaxis.setAxisMinimum(0);

                    vChart.clear();
                    vChart.setNoDataText(getActivity().getString(R.string.common_msg_nodata_chart));
                    vChart.setNoDataTextColor(getActivity().getResources().getColor(R.color.white));

                    // A missing list is treated as empty. An empty list still plots one zero
                    // point, so the chart has data rather than showing the no-data text.
                    ArrayList<TransactionGroupV2> listEntity = dayItem.getTransactionGroups();
                    if (listEntity == null) {
                        listEntity = new ArrayList<>();
                    }
                    LineData dataSets = new LineData();

                    ArrayList<Entry> lineEntryInstance = new ArrayList<Entry>();
                    // khoảng giá trị trục x
                    float maxX = 0;
                    float minX = Float.MAX_VALUE;
                    double totalAmountExpense = 0;

                    if (listEntity.isEmpty()) {
                        Date startDate;
                        Date endDate;
                        // The current day is used only when both ends of the range are missing;
                        // otherwise the row's own range is used.
                        if (dayItem.getFromDate() == null && dayItem.getToDate() == null) {
                            startDate = CommonUtils.getToday();
                            endDate = CommonUtils.getToday();
                        } else {
                            startDate = dayItem.getFromDate();
                            endDate = dayItem.getToDate();
                        }
                        float x = CommonUtils.getDaysBetween(startDate, endDate);
                        lineEntryInstance.add(new Entry(x, 0));
                        if (maxX < x) {
                            maxX = x;
                        }
                        if (minX > x) {
                            minX = x;
                        }

                    } else {
                        for (TransactionGroupV2 item : listEntity) {
                            totalAmountExpense += item.getTotalIncome();

                            // x is the number of days from the report start to the group's date
                            // and y is the group's income in chart units. Each entry carries its
                            // group so the marker can read it.
                            float x = CommonUtils.getDaysBetween(dayItem.getFromDate(), item.getTransactionDate());
                            float y = (float) (item.getTotalIncome() / mUnitChar.getUnitMoney());
                            Entry entry = new Entry(x, y, item);
                            lineEntryInstance.add(entry);
                            if (maxX < x) {
                                maxX = x;
                            }
                            if (minX > x) {
                                minX = x;
                            }
                        }
                    }
                    LineDataSet dataset = new LineDataSet(lineEntryInstance, "");
                    dataset.setColor(Color.parseColor("#aab2bd"));
                    dataset.setLineWidth(1.5f);
                    dataset.setDrawCircles(false);
                    dataset.setDrawFilled(true);
                    dataset.setMode(LineDataSet.Mode.LINEAR);
                    dataset.setFillColor(Color.parseColor("#00aff0"));
                    dataset.setHighLightColor(Color.parseColor("#00000000"));
                    dataset.setColor(Color.parseColor("#00aff0"));
                    dataset.setAxisDependency(YAxis.AxisDependency.LEFT);
                    dataSets.addDataSet(dataset);
                    dataSets.setHighlightEnabled(false);
                    // trục x: mở rộng nửa đơn vị mỗi bên
                    AxisBase xaxis1 = vChart.getXAxis();
                    // The x axis is widened by half a unit on each side: points at 0 through 6
                    // give an axis from -0.5 to 6.5, so the end points are not clipped.
                    float max1 = maxX + 0.5f;
                    float min1 = minX - 0.5f;
                    xaxis1.setAxisMaximum(max1);
                    xaxis1.setAxisMinimum(min1);
                    // set dữ liệu cho biểu đồ
                    vChart.setData(dataSets);
                    vChart.invalidate();

                    // With exactly one group, a highlight is placed on data set 0 at x 1.0 so the
                    // marker appears on that point.
                    if (listEntity.size() == 1) {
                        vChart.highlightValue(1.0f, 0);
                    }
                    // tính số trung bình
                    if (dayItem.getFromDate() != null) {
                        // The divisor is the number of days in the range: getDaysBetween counts both
                        // ends, so a single-day range divides by one.
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmountExpense / CommonUtils.getDaysBetween(dayItem.getFromDate(), dayItem.getToDate())), UserSettings.getCurrencyCode()));
                    } else {
                        // Without a start date, the average shows zero. The total shown below is
                        // the absolute value of the summed income.
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), 0, UserSettings.getCurrencyCode()));
                    }
                    // số tổng
                    tvTotalAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmountExpense), UserSettings.getCurrencyCode()));


                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  buildDataChartDay");
        }
    }

    /**
     * Configures the combined chart for the ReportData row and fills it with bars only. The bar
     * data, x labels and running total all read the listEntity field assigned below.
     */
    public final void buildGroupChart() {
        try {
            for (ListItem mSectionItem : adapter.getItems()) {
                if (mSectionItem instanceof ReportData) {
                    combinedChartItem = (ReportData) mSectionItem;
                    combinedChart.setPinchZoom(false);
                    combinedChart.setNoDataText(getActivity().getString(R.string.common_msg_nodata_chart));
                    combinedChart.setDescription(null);
                    combinedChart.setDrawBarShadow(false);
                    combinedChart.setDrawGridBackground(false);
                    combinedChart.setDoubleTapToZoomEnabled(false);

                    // thay doi vi tri cac phan tu trong bieu do
                    XAxis xAxis = combinedChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setAxisMinimum(0);
                    xAxis.setGranularityEnabled(true);

                    xAxis.setCenterAxisLabels(true);

                    YAxis rightAxis = combinedChart.getAxisRight();
                    rightAxis.setEnabled(false);

                    YAxis leftAxis = combinedChart.getAxisLeft();
                    leftAxis.setGridColor(getActivity().getResources().getColor(R.color.smoke));
                    combinedChart.setHighlightFullBarEnabled(false);

                    combinedChart.getLegend().setEnabled(false);
                    combinedChart.setScaleEnabled(false);
                    combinedChart.setTouchEnabled(true);

                    // listEntity and totalAmount are fields shared with createXLabels and
                    // createBarEntries. The reset to zero must come before createXLabels, which
                    // adds to the total, or totals from earlier shares would accumulate.
                    listEntity = combinedChartItem.getEntities();
                    if (listEntity == null) {
                        listEntity = new ArrayList<>();
                    }
                    totalAmount = 0;
                    CombinedData data = new CombinedData();
                    //Initialize data for chart
                    ArrayList<String> xLabel = createXLabels();
                    // The entity count is also the divisor for the average shown at the end.
                    int size = listEntity.size();
                    // lấy số tiền theo đơn vị
                    UnitCharObject mUnitChar = CommonUtils.getUnitChart(getActivity(), combinedChartItem.getTotalAmount());
                    // hiển thị tên đơn vị
                    tvUnit.setText(mUnitChar.getNameUnit());

                    // hiển thị hoặc ẩn đơn vị
                    if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                        tvUnit.setVisibility(View.GONE);
                    } else {
                        tvUnit.setVisibility(View.VISIBLE);
                    }
                    // set dữ liệu
                    data.setData(createBarDataSet(mUnitChar));
                    // The axis maximum is set after the data, because it is derived from the
                    // data's largest x value.
                    combinedChart.setData(data);
                    CombinedChart.DrawOrder[] drawOrder = new CombinedChart.DrawOrder[2];
                    drawOrder[0] = CombinedChart.DrawOrder.BAR;
                    drawOrder[1] = CombinedChart.DrawOrder.LINE;

                    combinedChart.setDrawOrder(drawOrder);
                    MarkerView mvCombined = new ExpenseMarkerView(getActivity(), R.layout.budget_expense_line_marker_view);
                    mvCombined.setChartView(combinedChart); // For bounds control
                    combinedChart.setMarker(mvCombined); // Set the marker to the chart
                    // Bars sit at i + 0.5, so three entities occupy x values 0.5, 1.5 and 2.5, and
                    // the axis runs from 0 to 3.0. The empty placeholder bar sits at x 1, giving
                    // an axis top of 1.5. There is one label per entity.
                    combinedChart.getXAxis().setAxisMaximum(data.getXMax() + 0.5f);
                    combinedChart.getXAxis().setLabelCount(listEntity.size());
                    combinedChart.getXAxis().setAxisMinimum(0);
                    combinedChart.getXAxis().setGranularity(1f);
                    combinedChart.getXAxis().setValueFormatter(new AxisValueFormatter(xLabel));

                    //show a axis
                    combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); // This line makes x Axis move down below graph
                    combinedChart.getXAxis().setAxisMinimum(0);
                    combinedChart.getXAxis().setGranularity(1f);
                    combinedChart.getXAxis().setCenterAxisLabels(true);

                    //2. tính số tiền lớn nhất theo đơn vị
                    float amount = (float) (combinedChartItem.getTotalAmount() / mUnitChar.getUnitMoney());
                    // The scale follows the same rule as the day chart: total in chart units, 20
                    // when that is zero, and 1.5 times that value as the top of the axis.
                    if (amount == 0) {
                        amount = 20; //assume that chart max value is 20.
                    }
                    AxisBase xaxis = combinedChart.getAxisLeft();
                    //Lấy giá trị lớn nhất của đồ thị = 1.5 lần số tiền cao nhất
                    float max = amount * 1.5f;
                    float min = 0;
                    xaxis.setAxisMaximum(max);
                    xaxis.setAxisMinimum(min);
                    xaxis.setDrawAxisLine(true);
                    xaxis.setDrawGridLines(true);

                    combinedChart.setDragEnabled(false);
                    combinedChart.setScaleXEnabled(false);
                    combinedChart.setScaleYEnabled(false);
                    combinedChart.invalidate(); //refresh the chart

                    // lấy số trung bình theo tháng
                    if (combinedChartItem.getPeriodType() == CommonEnum.ReportPeriod.Month.getValue()) {
                        // The average title follows the chart row's period type, with months
                        // selecting the monthly label.
                        tvAverageTitle.setText(getActivity().getString(R.string.common_lbl_avg_by_month));
                    } else {
                        tvAverageTitle.setText(getActivity().getString(R.string.common_lbl_avg_by_year));
                    }
                    // set số tổng
                    tvTotalAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmount), UserSettings.getCurrencyCode()));
                    // The average is the absolute total divided by the number of periods, and zero
                    // when there are none.
                    if (size == 0) {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), 0, UserSettings.getCurrencyCode()));
                    } else {
                        tvAvarageAmount.setText(CommonUtils.formatAmount(getActivity(), Math.abs(totalAmount / size), UserSettings.getCurrencyCode()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  buildDataChartGroup");
        }
    }

    /**
     * Writes the time range into the share layout as "start - end". timeType picks a fallback
     * format (0 → dd/MM/yyyy, 1 → MM/yyyy, otherwise yyyy), but a non-empty format stored on the
     * time row overrides it.
     */
    public final void buildTimeReport(int timeType) {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof ChooseDateReportItem) {
                    ChooseDateReportItem timeItem = (ChooseDateReportItem) item;

                    String dateFormat = "";
                    if (timeType == 0) {
                        dateFormat = "dd/MM/yyyy";
                    } else if (timeType == 1) {
                        dateFormat = "MM/yyyy";
                    } else {
                        dateFormat = "yyyy";
                    }
                    if (!CommonUtils.isNullOrEmpty(timeItem.getDateFormat())) {
                        dateFormat = timeItem.getDateFormat();
                    }
                    // tạo ra ngày của dữ liệu
                    String startDate = CommonUtils.formatDate(dateFormat, timeItem.getStartDate());
                    // Both ends use the same format. A year report therefore shows two year
                    // numbers, and a day report shows two dates in the user's display format.
                    String endDate = CommonUtils.formatDate(dateFormat, timeItem.getEndDate());

                    // date string
                    String timeOfReport = String.format("%s - %s", startDate, endDate);
                    tvReportTime.setText(timeOfReport);
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisExpenseReportFragment  buildTimeReport");
        }
    }

    /**
     * Reads the listEntity field, which buildGroupChart assigns before calling this. An empty list
     * yields a single zero bar at x 1.
     */
    public final ArrayList<BarEntry> createBarEntries(UnitCharObject mUnitChar) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        if (listEntity.isEmpty()) {
            entries.add(new BarEntry(1, 0));
        } else {
            for (int i = 0; i < listEntity.size(); i++) {
                // The amount is cast to float before dividing by the unit, so each bar height is
                // in the same unit as the axis scale.
                float cpx = (float) listEntity.get(i).incomeAmount / mUnitChar.getUnitMoney();
                entries.add(new BarEntry(i + 0.5f, cpx, listEntity.get(i)));
            }
        }
        return entries;
    }


    /**
     * Besides building the labels, this adds each entity's income to totalAmount, so calling it
     * twice without resetting the total doubles it. Month charts are labelled with month numbers
     * and year charts with year numbers.
     */
    public final ArrayList<String> createXLabels() {
        ArrayList<String> xAxisLabels = new ArrayList<>();
        try {
            for (AnalysisExpenseReportEntity item : listEntity) {
                totalAmount += item.incomeAmount;
                if (combinedChartItem.getPeriodType() == CommonEnum.ReportPeriod.Month.getValue()) {
                    xAxisLabels.add(String.valueOf(item.month));
                } else {
                    xAxisLabels.add(String.valueOf(item.year));
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "AnalysisIncomeExpenseViewHolder getListColsName");
        }
        return xAxisLabels;
    }

    private void restoreReportType() {
        // Only fills the field when it is null, as happens when the system recreates the fragment
        // without going through newInstance. A value set by newInstance is kept.
        if (reportType == null && getArguments() != null) {
            reportType = (CommonEnum.ReportPeriod) getArguments().getSerializable("reportType");
        }
    }

    @Override
    public AnalysisPresenter createPresenter() {
        // The presenter receives this fragment as its view and reports results through
        // onLoadDataDone and onLoadDataGroupDone.
        return new AnalysisPresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.analyze_fragment;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
    }

    public void setCategoryListener(BudgetSelectCategoryFragment.SelectionListener categoryListener) {
        // Must be called before gotoSelectCategory runs; otherwise the category picker is given a
        // null listener.
        this.categoryListener = categoryListener;
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // The adapter renders the filter, chart, header and detail rows. onItemClick tells them
        // apart by their view type.
        return new AnalysisExpenseReportAdapter(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
