/*
 * Shows a financial analysis report as a recycler list with a date-selection row, a chart row and
 * optional detail rows, and can also render the report into a bound layout for sharing as an
 * image. fetchData asks the presenter to load data for the dateItem range. The presenter replies
 * through showReport, which fills the shared chart item and detailItems and rebuilds the detail
 * rows. Choosing a new range on the time-range screen, or any of five local broadcasts, starts a
 * reload. prepareReportShare fills lnContentShare with the chart, period text and user name, then
 * one second later shareReportImage captures it as a bitmap file and shares it.
 */
package v2.mvp.ui.report.analysisfinance.mainreport;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;
import com.cyretro.finance.model.AnalysisReportCache;
import com.cyretro.finance.model.AnalysisReportGroup;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.timereport.AnalysisFinanceSelectDateItem;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.AnalysisFinanceChartViewHolder;
import unnamed.AnalysisReportItem;
import unnamed.AnalysisMarkerView;
import unnamed.AnalysisFinanceReportPresenter;
import unnamed.AnalysisFinanceSettingFragment;
import unnamed.AnalysisReportView;
import unnamed.FragmentConstants;
import unnamed.AmountValueFormatter;
import unnamed.AxisValueFormatter;
import unnamed.BaseListFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.DetailHeaderItem;
import unnamed.ListItem;
import unnamed.AnalysisFinanceChartItem;
import unnamed.ReportItem;
import unnamed.IAnalysisReportPresenter;
import unnamed.ShareFileHelper;
import unnamed.TimeRangeFragment;
import unnamed.StatusBarCompat;
import unnamed.ReportTransactionListFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Acts both as the report view the presenter calls back and as the chart row's listener; every
 * list row is a ListItem, and each row type is told apart by its item type value.
 */
public class AnalysisFinanceReportFragment extends BaseListFragment<ListItem, IAnalysisReportPresenter> implements AnalysisReportView,
        AnalysisFinanceChartViewHolder.ChartListener {
    @BindView(R.id.tvUnit)
    public CustomTextView tvUnit;
    @BindView(R.id.tvReportName)
    public CustomTextView tvReportName;
    @BindView(R.id.tvReportTime)
    public CustomTextView tvReportTime;
    @BindView(R.id.tvUserName)
    public CustomTextView tvUserName;
    /**
     * Only configured and filled by setupChartView, which runs while a share image is prepared.
     */
    @BindView(R.id.combinedChart)
    public CombinedChart combinedChart;
    /**
     * The view captured as a bitmap in shareReportImage, so everything set on the share views must
     * be in place before that capture.
     */
    @BindView(R.id.lnContentShare)
    public LinearLayout lnContentShare;
    /**
     * buildDataChart shows this panel, or the description and real-income panels, depending on
     * whether reportCache is null.
     */
    @BindView(R.id.lnSetting)
    public LinearLayout lnSetting;
    @BindView(R.id.lnDescription)
    public LinearLayout lnDescription;
    @BindView(R.id.lnRealIncome)
    public LinearLayout lnRealIncome;
    @BindView(R.id.tvRealIncome)
    public CustomTextView tvRealIncome;
    /**
     * Made visible in the data state and hidden in the empty state; initViews wires a click on it
     * to openHelpPage.
     */
    @BindView(R.id.tvWaterMarkAnalyticFinance)
    public CustomTextViewV2 tvWaterMarkAnalyticFinance;
    /**
     * Holds the selected time type, from/to dates and display text; it is also the first adapter
     * row, so changes to it must be followed by a notify on its list position.
     */
    public AnalysisFinanceSelectDateItem dateItem;
    /**
     * A single chart row instance that showReport adds once and then changes in place on every
     * reload; minValue carries the real amount and maxValue the recommended amount.
     */
    public AnalysisFinanceChartItem reportItem;
    /**
     * Looked up with findViewById instead of being bound; showReport hides it when there are no
     * detail rows.
     */
    public RelativeLayout rlShowDetail;
    /**
     * The detail rows from the last presenter result; showDetailReport appends them to the list
     * when non-empty.
     */
    public ArrayList<ListItem> detailItems;
    /**
     * Its expanded flag is flipped on each header click; showReport removes it from the list when
     * the result has no details.
     */
    public DetailHeaderItem detailHeaderItem;
    /**
     * Kept from ButterKnife.bind in initViews so onDestroy can release the bound views.
     */
    public Unbinder unbinder;
    /**
     * Read from user settings in prepareReportShare; buildDataChart uses null here to show the
     * settings prompt instead of the description panels.
     */
    public AnalysisReportCache reportCache;

    /**
     * Logs an analytics event, then opens the help page in whatever app handles ACTION_VIEW; a
     * missing handler or detached activity throws, and the exception is logged rather than passed
     * on.
     */
    private void openHelpPage(View v) {
        try {
            CommonUtils.logEventFirebase("Tìm_hiểu_BC_phân_tích_tài_chính");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/bao-cao-phan-tich-tai-chinh-theo-phuong-phap-6-chiec-hu/"));
            getActivity().startActivity(browserIntent);
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment onClick");
        }
    }

    /**
     * Called from the time-range screen's listener: it stores the chosen option, fills in dates
     * and display text, refreshes the date row and reloads.
     */
    private void onTimeSelected(int timeOption, Date fromDate, Date toDate) {
        dateItem.setTimeType(CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption));
        dateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption).resTitle));
        // Only the custom option keeps the dates the user picked; preset options recompute their
        // own range below.
        if (dateItem.getTimeType() == CommonEnum.TimeRangeOption.Other) {
            dateItem.setFromDate(fromDate);
            dateItem.setToDate(toDate);
            UserSettingInfo userSettingInfo = UserSettings.getSettingInfo();
            String format = "MM/yyyy";
            // An unset or empty date format keeps MM/yyyy; day-first and month-first formats also
            // use MM/yyyy, and any other format, such as one starting with the year, switches to
            // yyyy/MM.
            if (!CommonUtils.isNullOrEmpty(userSettingInfo.DateFormatDisplay)) {
                if (userSettingInfo.DateFormatDisplay.equalsIgnoreCase("dd/MM/yyyy") || userSettingInfo.DateFormatDisplay.equalsIgnoreCase("MM/dd/yyyy")) {
                    format = "MM/yyyy";
                } else {
                    format = "yyyy/MM";
                }
            }
            // The custom label shows month precision only, so a range from the 5th to the 20th of
            // one month prints the same month twice around the dash.
            dateItem.setDateContent(CommonUtils.formatDate(format, fromDate) + " - " + CommonUtils.formatDate(format, toDate));
        } else {
            // If no range comes back for the type, the earlier from/to dates stay and only the
            // label changes.
            Date[] dateRange = CommonUtils.getDateRangeFromType(dateItem.getTimeType());
            if (dateRange != null) {
                dateItem.setFromDate(dateRange[0]);
                dateItem.setToDate(dateRange[1]);
            }
            dateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(timeOption).resTitle));
        }
        // Only the date row is redrawn here; the chart and detail rows are refreshed by the load
        // that follows.
        adapter.notifyItemChanged(getAdapterItems().indexOf(dateItem));
        loadData();
    }

    /**
     * Runs one second after prepareReportShare; it returns at once if the fragment has no context
     * by then.
     */
    private void shareReportImage() {
        try {
            if (getContext() == null)
                return;
            // Hides the dialog shown by prepareReportShare before the capture.
            hideDialogLoading();

            Bitmap
                    bitmapFromView = ShareFileHelper.getBitmapFromView(lnContentShare);
            File destinationFolder = getContext().getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; the resulting
            // exception is caught and logged, so nothing is shared in that case.
            Objects.requireNonNull(destinationFolder);
            // Each image goes into an STC subfolder with a millisecond timestamp in its name, so
            // repeated shares write new files instead of overwriting one.
            File imageFile = ShareFileHelper
                    .saveBitmapToFile(bitmapFromView, destinationFolder.getAbsolutePath() + "/STC/", "report_" + Calendar.getInstance().getTimeInMillis(), getContext());
            CommonUtils.shareImage(getActivity(), imageFile, getActivity().getString(R.string.MBShareIncomeExpense));
        } catch (Exception ex) {
            CommonUtils.logException(ex , "IncomeExpenseGroupReportFragment  run");
        }
    }

    /**
     * The flag is saved before the snackbar is shown, so showTooltip skips the tooltip on every
     * later call.
     */
    private void showShareTooltip(ImageView ivShareTooltip) {
        SettingsCache.getInstance().saveBoolean("KEY_SHARE_REPORT_AnalysisReport", true);
        CommonUtils.showSnackbar(getActivity(), ivShareTooltip, getString(R.string.MBClickHereToShareReport));
    }

    /**
     * Opens the transaction list behind a detail row; groups whose report type matches the ltsCode
     * deduction code are skipped and nothing happens.
     */
    public final void gotoDetailReport(AnalysisReportItem data) {
        try {
            AnalysisReportGroup analysisReportGroup = data.getReport();
            if (!analysisReportGroup.getReportType().equalsIgnoreCase(AppConstants.DeductionCodes.ltsCode)) {
                ReportItem reportItem = new ReportItem();
                // ReportItem fields are reused: label holds the group's category list,
                // created/updated dates hold the selected range, index marks the analysis report
                // as the source and type holds the group title.
                reportItem.setLabel(analysisReportGroup.getListCategory());
                reportItem.setCreatedDate(dateItem.getFromDate());
                reportItem.setUpdatedDate(dateItem.getToDate());
                reportItem.setIndex(CommonEnum.ReportSource.AnalysisReport.getValue());
                reportItem.setType(analysisReportGroup.getReportTitle());
                // The host is cast to the fragment-hosting activity type; if the host is another
                // type, the cast fails and the exception is logged.
                ReportTransactionListFragment transactionListFragment = ReportTransactionListFragment.newInstance(reportItem);
                ((MISAFragmentActivity) getActivity()).putContentToFragment(transactionListFragment);
            }
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment gotoDetailReport");
        }
    }

    /**
     * Seeds the picker with the current option and range so it opens on the present selection.
     */
    public final void gotoSelectTimeScreen() {
        try {
            CommonUtils.logEventFirebase("Chọn_thời_gian");
            TimeRangeFragment timeRangeFragment = new TimeRangeFragment();
            timeRangeFragment.setTimeOption(dateItem.getTimeType().getValue());
            // The custom-range mode is turned on only when the current option is Other.
            if (dateItem.getTimeType().getValue() == CommonEnum.TimeRangeOption.Other.getValue()) {
                timeRangeFragment.setUseCustomRange(true);
            } else {
                timeRangeFragment.setUseCustomRange(false);
            }
            timeRangeFragment.setFromDate(dateItem.getFromDate());
            timeRangeFragment.setToDate(dateItem.getToDate());
            // The picker reports back through onTimeSelected, which updates dateItem and reloads.
            timeRangeFragment.setSelectionListener((timeOption, fromDate, toDate) -> {
                onTimeSelected(timeOption, fromDate, toDate);
            });
            ((MISAFragmentActivity) getActivity()).putContentToFragment(timeRangeFragment);
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment gotoSelectTimeScreen");
        }
    }

    /**
     * Logs an event and opens the report settings screen; here the context, not the activity, is
     * cast to the host type.
     */
    public final void gotoAnalysisExpenseReport() {
        try {
            CommonUtils.logEventFirebase("Thiết_lập_BC");
            AnalysisFinanceSettingFragment analysisFinanceSettingFragment = new AnalysisFinanceSettingFragment();
            ((MISAFragmentActivity) getContext()).putContentToFragment(analysisFinanceSettingFragment);
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment gotoAnalysisExpenseReport");
        }
    }

    /**
     * Passed to the adapter in createAdapter so the chart row can open the settings screen.
     */
    public AnalysisFinanceReportAdapter.AdapterListener expenseReportAction = () -> {
        gotoAnalysisExpenseReport();
    };

    /**
     * Called from initViews with reportChangedReceiver; unregisterLocalReceiver always removes
     * that field, so the two calls match only when that field is the receiver passed here.
     */
    public final void registerLocalReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("LocalBroadcast_CurrencyChanged");
        iFilter.addAction("LocalBroadcast_TransactionDataChanged");
        iFilter.addAction("LocalBroadcast_AccountDataChanged");
        iFilter.addAction("LocalBroadcast_SynchronizeDataDone");
        iFilter.addAction("LocalBroadcast_SettingChanged");
        localBroadcastManager.registerReceiver(receiver, iFilter);
    }

    public final void unregisterLocalReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reportChangedReceiver);
    }

    /**
     * Any of the five registered actions reloads the whole report with the current dateItem range.
     */
    public BroadcastReceiver reportChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadData();
            } catch (Exception ex) {
                CommonUtils.logException(ex , "AnalysisFinanceReportFragment LocalBroadcast_ReportChanged");
            }
        }
    };

    /**
     * Builds the share chart from the entities: one column per entity, each with a recommended bar
     * and a real bar, with amounts divided by a chart unit and a left axis sized from the largest
     * amount.
     */
    public final void setupChartView(ArrayList<AnalysisFinanceReportEntity> data) {
        try {
            // customize the chart view
            combinedChart
                    .setPinchZoom(false);

            combinedChart.setNoDataText("");

            combinedChart.setDescription(null);
            combinedChart.setDrawBarShadow(false);
            combinedChart.setDrawGridBackground(false);
            combinedChart.setDoubleTapToZoomEnabled(false);

            // customize the x axis
            XAxis xAxis = combinedChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            // Column i spans x from i to i+1, so the axis starts at 0 and later ends at the entity
            // count; labels are centered in each span.
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);

            // setup the chart view
            combinedChart.getAxisRight()
                    .setEnabled(false);
            combinedChart.getAxisLeft()
                    .setGridColor(getActivity().getResources().getColor(R.color.border_layout_main_home));
            combinedChart.setHighlightFullBarEnabled(false);
            combinedChart.getLegend().setEnabled(false);
            combinedChart.setScaleEnabled(false);
            combinedChart.setTouchEnabled(true);
            // add marker
            MarkerView marker = new AnalysisMarkerView(getActivity(), R.layout.custom_analytics_chart_marker_view);
            marker.setChartView(combinedChart);
            combinedChart.setMarker(marker);
            // calculate the max value of list
            double maxAmount = calculateMaxAmount(data);

            // get the chart unit.
            UnitCharObject unitCharObject = CommonUtils.getChartUnit(getActivity(), maxAmount);
            // The unit name goes above the chart; an empty name hides the label so no blank space
            // is left.
            tvUnit.setText(unitCharObject.getNameUnit());
            if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                tvUnit.setVisibility(View.GONE);
            } else {
                tvUnit.setVisibility(View.VISIBLE);
            }

            // get list cols
            ArrayList<String> costs = getListColsName(data);

            // chart data
            BarDataSet d = createRecommendDataSet(data, unitCharObject);
            BarDataSet set2 = createRealDataSet(data, unitCharObject);

            // The recommended set is added first and the real set second; both share one bar
            // width.
            List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(d);
            dataSets.add(set2);

            // Bars are half a column wide and the two sets are shifted by only 0.1, so the pair
            // overlap instead of standing side by side.
            float barWidth = 0.5f;

            BarData sumData = new BarData(dataSets);
            sumData.setBarWidth(barWidth);

            CombinedData combinedData = new CombinedData();
            combinedData.setData(sumData);

            combinedChart.setData(combinedData);

            //xAxis
            combinedChart.getXAxis().setAxisMaximum(data.size());
            combinedChart.getXAxis().setLabelCount(data.size());
            combinedChart.getXAxis().setAxisMinimum(0);
            combinedChart.getXAxis().setGranularity(1);
            combinedChart.getXAxis().setValueFormatter(new AxisValueFormatter(costs));
            combinedChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            combinedChart.getXAxis().setCenterAxisLabels(true);

            // y left axis
            float maxValue = (float) (maxAmount / unitCharObject.getUnitMoney());
            // A zero maximum, from an empty list or all-zero amounts, still gets an axis running
            // up to 24, so the chart never has a zero-height axis.
            if (maxValue == 0) {
                maxValue = 20;
            }

            // The extra 20% leaves headroom above the tallest bar.
            combinedChart.getAxisLeft().setAxisMaximum(maxValue * 1.2f);
            combinedChart.getAxisLeft().setAxisMinimum(0);
            combinedChart.getAxisLeft().setValueFormatter(new AmountValueFormatter());
            combinedChart.getAxisLeft().setDrawAxisLine(true);
            combinedChart.getAxisLeft().setDrawGridLines(true);

            // chart zoom
            combinedChart.setDragEnabled(false);
            combinedChart.setScaleXEnabled(false);
            combinedChart.setScaleYEnabled(false);
            // Redraws the chart with the new data and axis settings.
            combinedChart.invalidate();
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceChartViewHolder setupChartView");
        }
    }

    /**
     * Returns the largest recommended or real amount; it starts at 0, so an empty list or only
     * negative amounts give 0, and a null list is logged and also gives 0.
     */
    public final double calculateMaxAmount(ArrayList<AnalysisFinanceReportEntity> data) {
        double maxValue = 0;
        try {
            for (AnalysisFinanceReportEntity entity : data) {
                if (maxValue < entity.getRecommendAmount()) {
                    maxValue = entity.getRecommendAmount();
                }
                if (maxValue < entity.getRealAmount()) {
                    maxValue = entity.getRealAmount();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder calculateMaxAmount");
        }

        return maxValue;
    }

    /**
     * Column labels are the report types in list order, which matches the order of the bar x
     * positions, so label i sits under column i.
     */
    public final ArrayList<String> getListColsName(ArrayList<AnalysisFinanceReportEntity> data) {
        ArrayList<String> arr = new ArrayList<>();
        try {
            for (AnalysisFinanceReportEntity entity : data) {
                arr.add(entity.getReportType());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder getListColsName");
        }

        return arr;
    }

    /**
     * Recommended bars sit at x = i + 0.6, and each entity is stored on its entry as extra data.
     */
    public final BarDataSet createRecommendDataSet(ArrayList<AnalysisFinanceReportEntity> data, UnitCharObject unitCharObject) {
        ArrayList<BarEntry> values = new ArrayList<>();
        BarDataSet d = new BarDataSet(values, "BAR_DATA");
        try {
            //define index block
            for (int i = 0; i < data.size(); i++) {
                AnalysisFinanceReportEntity entity = data.get(i);
                // The amount is divided by the unit money, so bar heights share the left axis
                // scale set in setupChartView.
                values.add(new BarEntry((float) (i + 0.5 + 0.1), (float) entity.getRecommendAmount() / unitCharObject.getUnitMoney(), entity));
            }

            // define color
            d.setColor(Color.parseColor("#2db84c"));
            d.setValueTextColor(getActivity().getResources().getColor(R.color.real_income_line_color));

            //define some properties of dataset
            d.setDrawValues(false);
            d.setHighLightAlpha(0);
            // Highlighting is off for this set, so touches select only real bars; both sets use
            // highlight alpha 0, so a selection adds no visible overlay.
            d.setHighlightEnabled(false);
        } catch (Exception e) {
            // On failure the set is still returned with whatever entries were added before the
            // error.
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createRecomendDataSet");
        }
        return d;
    }

    /**
     * Real bars sit at x = i + 0.5, the middle of each column, and are scaled by the same unit as
     * the recommended bars.
     */
    public final BarDataSet createRealDataSet(ArrayList<AnalysisFinanceReportEntity> data, UnitCharObject unitCharObject) {
        ArrayList<BarEntry> values = new ArrayList<>();
        BarDataSet d = new BarDataSet(values, "BAR_DATA");
        try {
            //define index block
            for (int i = 0; i < data.size(); i++) {
                AnalysisFinanceReportEntity entity = data.get(i);
                values.add(new BarEntry((float) (i + 0.5), (float) entity.getRealAmount() / unitCharObject.getUnitMoney(), entity));
            }

            // define color
            d.setColors(getListColor(data));

            //define some properties of dataset
            d.setDrawValues(false);
            d.setAxisDependency(YAxis.AxisDependency.LEFT);
            d.setHighLightAlpha(0);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createRealDataSet");
        }
        return d;
    }

    /**
     * Returns one color per entity in three bands: below 80% of the recommended amount, from 80%
     * up to and including 100%, and above it; on failure it logs and returns null.
     */
    public final int[] getListColor(ArrayList<AnalysisFinanceReportEntity> data) {
        try {
            int lowColor = Color.parseColor("#f7bc31");
            int mediumColor = Color.parseColor("#7baf43");
            int totalColor = Color.parseColor("#ef5362");
            int[] arr = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                AnalysisFinanceReportEntity entity = data.get(i);
                // With a recommended amount of 1,000, real 700 falls in the first band, 800 or
                // 1,000 in the second and 1,001 in the third; with a recommended amount of 0, a
                // real amount of 0 lands in the second band and any positive amount in the third.
                if (entity.getRealAmount() < (entity.getRecommendAmount() * 0.8)) {
                    arr[i] = lowColor;
                } else if (entity.getRealAmount() >= (entity.getRecommendAmount() * 0.8) && entity.getRealAmount() <= entity.getRecommendAmount()) {
                    arr[i] = mediumColor;
                } else {
                    arr[i] = totalColor;
                }
            }

            return arr;
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder getListColor");
        }
        return null;
    }

    /**
     * Prepare data for share report
     */
    public void prepareReportShare() {
        try {
            // Without an analysis cache in user settings there is nothing to report, so an error
            // toast is shown and nothing is shared.
            reportCache = UserSettings.getAnalysisReportCache();
            if (reportCache == null) {
                CommonUtils.showToastError(getActivity(), getString(R.string.NoDataToSendMail));
                return;
            }

            // The dialog is hidden again either in shareReportImage or on the invalid-data return
            // below.
            showDialogLoading();

            tvReportName.setText(R.string.analysisMonthFinance);
            // Period text and chart are filled from the adapter's current rows, so a report must
            // already be loaded.
            buildTimeReport();
            buildDataChart();

            // A chart row whose recommended total (maxValue) is 0 cannot be analysed, so sharing
            // stops with an error.
            for (ListItem item : adapter.getItems()) {
                if (item instanceof AnalysisFinanceChartItem) {
                    if (((AnalysisFinanceChartItem) item).getMaxValue() == 0) {
                        hideDialogLoading();
                        CommonUtils.showToastError(getActivity(), getString(R.string.InvalidDataAnalysisFinanceReport));
                        return;
                    }
                }
            }

            // Business name
            String businessName = "";
            // The name shown is chosen in this order: the decrypted user name if a password is set
            // and that name is non-empty, then the full name from settings, then
            // CommonUtils.getFullName.
            if (!CommonUtils.isNullOrEmpty(UserSettings.getFullName())) {
                businessName = UserSettings.getFullName();
            } else {
                businessName = CommonUtils.getFullName();
            }

            // User name
            String userName = "";
            if (UserSettings.isAlreadySetPassword()) {
                userName = CommonUtils.decrypt(UserSettings.getUserNameCrypt());
            }

            if (!CommonUtils.isNullOrEmpty(userName)) {
                businessName = userName;
            }

            tvUserName.setText(businessName);
            // The capture runs one second later on this thread's looper, after the views filled
            // above have had time to lay out and draw.
            new Handler().postDelayed(() -> {
                shareReportImage();
            }, 1000);

        } catch (Exception ex) {
            CommonUtils.logException(ex , "IncomeExpenseReportMainFragment  share");
        }
    }

    /**
     * Show detail
     */
    public final void showDetailReport() {
        try {
            // Non-empty detail rows are appended without clearing old ones first; showReport
            // strips them before calling here, and an empty list removes every row of detail type.
            if (!detailItems.isEmpty()) {
                // Add detail transaction to list item
                getAdapterItems().addAll(detailItems);
            } else {
                // Remove detail transaction from list item
                Iterator<ListItem> iter = getAdapterItems().iterator();
                while (iter.hasNext()) {
                    ListItem item = iter.next();
                    if (item.getItemType() == CommonEnum.ReportViewType2.VIEW_TYPE_DETAIL.getValue()) {
                        iter.remove();
                    }
                }
            }
            // The whole list is redrawn because rows may have been added or removed anywhere.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment showDetailReport");
        }
    }

    @Override
    public void showEmptyState() {
        try {
            // The watermark that opens the help page is shown only while the report has data.
            tvWaterMarkAnalyticFinance.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment onHide");
        }
    }

    @Override
    public void showDataState() {
        try {
            tvWaterMarkAnalyticFinance.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment onShow");
        }
    }

    /**
     * Binds views, sets up the default this-month selection and list items, and registers the
     * reload receiver; fetchData depends on dateItem being set here.
     */
    @Override
    public void initViews(View view) {
        try {
            unbinder = ButterKnife.bind(this , view);

            rlShowDetail = view.findViewById(R.id.rlShowDetail);
            dateItem = new AnalysisFinanceSelectDateItem();
            dateItem.setTimeType(CommonEnum.TimeRangeOption.ThisMonth);
            // The label and enum both come from ThisMonth, so the first date row reads as this
            // month.
            dateItem.setDateContent(getString(CommonEnum.TimeRangeOption.getTimeOptionEnum(dateItem.getTimeType().getValue()).resTitle));
            Date today = CommonUtils.getCurrentDate();
            // The default range is the budget month around today: index 0 is its start and index 1
            // its end.
            Date fromDate = CommonUtils.getBudgetMonthRange(today)[0];
            Date toDate = CommonUtils.getBudgetMonthRange(today)[1];
            dateItem.setFromDate(fromDate);
            dateItem.setToDate(toDate);

            reportItem = new AnalysisFinanceChartItem();
            detailHeaderItem = new DetailHeaderItem();
            detailHeaderItem.setType(CommonEnum.ReportViewType2.VIEW_TYPE_DETAIL_HEADER.getValue());
            detailHeaderItem.setExpanded(false);
            detailItems = new ArrayList<>();

            tvWaterMarkAnalyticFinance.setOnClickListener((v) -> {
                openHelpPage(v);
            });
            // Registered here and unregistered in onDestroy, so reloads on broadcasts last for the
            // fragment's whole life.
            registerLocalReceiver(getContext(), reportChangedReceiver);

            // The settings sync runs only once it is still marked unsynced and a network
            // connection is available.
            if (!UserSettings.isSyncedAnalysisFinanceSetting() && CommonUtils.isNetworkConnected()) {
                presenter.syncAnalysisFinanceReport(UserSettings.getAnalysisReportCache());
            }
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment fragmentGettingStarted");
        }
    }

    /**
     * Receives a load result and applies it to the chart row and detail rows.
     */
    @Override
    public void showReport(ArrayList<AnalysisFinanceReportEntity> listData, ArrayList<ListItem> listDetail, double realAmount, double recommendAmount) {
        try {
            // On the first result the list is empty, so the date and chart rows are added once;
            // later results reuse those same instances.
            if (getAdapterItems() == null || getAdapterItems().isEmpty()) {
                ArrayList<ListItem> listHeader = new ArrayList<>();
                listHeader.add(dateItem);
                listHeader.add(reportItem);
                afterLoadedDataSuccess(listHeader);
            }
            // Clears the loading flag so later scroll or refresh triggers are not blocked.
            isLoading = false;
            //Afterload
            reportItem.setEntities(listData);
            // The real amount goes into minValue and the recommended amount into maxValue;
            // buildDataChart and prepareReportShare read them back under those names.
            reportItem.setMinValue(realAmount);
            reportItem.setMaxValue(recommendAmount);
            detailItems = listDetail;
            // With no detail rows the header is removed and the detail toggle hidden; otherwise
            // the toggle is shown only while the header is not in the list.
            if (detailItems == null || detailItems.isEmpty()) {
                getAdapterItems().remove(detailHeaderItem);
                rlShowDetail.setVisibility(View.GONE);
            } else {
                if (!getAdapterItems().contains(detailHeaderItem)) {
                    rlShowDetail.setVisibility(View.VISIBLE);
                }
            }

            // Remove detail transaction from list item
            Iterator<ListItem> iter = getAdapterItems().iterator();
            while (iter.hasNext()) {
                ListItem item = iter.next();
                if (item.getItemType() == CommonEnum.ReportViewType2.VIEW_TYPE_DETAIL.getValue()) {
                    iter.remove();
                }
            }

            showDetailReport();
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment onLoadDataDone");
        }
    }

    @Override
    public void onDestroy() {
        // Views are unbound and the receiver removed only after the base class has handled
        // destroy; any failure is logged.
        super.onDestroy();
        try {
            unbinder.unbind();
            unregisterLocalReceiver(getContext());
        } catch (Exception ex) {
            CommonUtils.logException(ex , "AnalysisFinanceReportFragment onDestroy");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the status bar translucent with light styling every time the screen returns to the
        // foreground.
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
        CommonUtils.setLightStatusBar(getActivity());
    }

    /**
     * Hien thi tooltip share
     *
     * @param ivShareTooltip View de hien thi tooltip
     */
    public void showTooltip(ImageView ivShareTooltip) {
        try {
            // Shows the share tooltip only while the fragment is visible and only until the saved
            // flag is set; visibility is checked before the one-second delay, not after it.
            if (isVisible() && !SettingsCache.getInstance().getBoolean("KEY_SHARE_REPORT_AnalysisReport")) {
                new Handler().postDelayed(() -> {
                    showShareTooltip(ivShareTooltip);
                }, 1000);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex , "AnalysisFinanceReportFragment  showTooltip");
        }
    }

    @Override
    public void onItemClick(ListItem item, int position) {
        try {
            switch (CommonEnum.ReportViewType2.getItemType(item.getItemType())) {
                case VIEW_TYPE_CHOOSE_DATE:
                    gotoSelectTimeScreen();
                    break;
                case VIEW_TYPE_DETAIL_HEADER:
                    // The expanded flag flips on each click, but showDetailReport decides from
                    // detailItems alone whether to add or remove rows.
                    detailHeaderItem.setExpanded(!detailHeaderItem.isExpanded());
                    showDetailReport();
                    break;
                case VIEW_TYPE_DETAIL:
                    gotoDetailReport((AnalysisReportItem) item);
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex , "AnalysisFinanceReportFragment showFormDetail");
        }
    }

    /**
     * For the chart row it draws the chart and shows either the settings prompt or the description
     * panels with the real amount, formatted in the user's currency.
     */
    public final void buildDataChart() {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof AnalysisFinanceChartItem) {
                    AnalysisFinanceChartItem data = (AnalysisFinanceChartItem) item;
                    setupChartView(data.getEntities());
                    if (reportCache == null) {
                        lnSetting.setVisibility(View.VISIBLE);
                        lnDescription.setVisibility(View.GONE);
                        lnRealIncome.setVisibility(View.GONE);
                    } else {
                        lnSetting.setVisibility(View.GONE);
                        lnDescription.setVisibility(View.VISIBLE);
                        lnRealIncome.setVisibility(View.VISIBLE);

                        // Build description line
                        double realAmount = data.getMinValue();
                        double budgetLimitValue = data.getMaxValue();

                        tvRealIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), realAmount, UserSettings.getCurrencyCode()));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment  buildDataChart");
        }
    }

    /**
     * Sets the share header period by matching the date row's display text against localized
     * option titles, ignoring case; unmatched text, such as a custom range, is printed as stored.
     */
    public final void buildTimeReport() {
        try {
            for (ListItem item : adapter.getItems()) {
                if (item instanceof AnalysisFinanceSelectDateItem) {
                    AnalysisFinanceSelectDateItem reportTimeItem = (AnalysisFinanceSelectDateItem) item;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                    SimpleDateFormat monthYear = new SimpleDateFormat("MM/yyyy");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("MM");
                    if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeThisMonth))) {
                        tvReportTime.setText(monthYear.format(CommonUtils.getCurrentDate()));
                    } else if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeLastMonth))) {
                        // Month and year are parsed from today's date, so for March this gives 2
                        // and prints as 2/year without a leading zero, unlike the MM/yyyy used for
                        // this month.
                        int month = Integer.parseInt(sdf1.format(CommonUtils.getCurrentDate())) - 1;
                        int year = Integer.parseInt(sdf.format(CommonUtils.getCurrentDate()));
                        if (month == 0) {
                            // In January the last month is December of the previous year
                            month = 12;
                            year--;
                        }
                        tvReportTime.setText(String.valueOf(month + "/" + year));
                    } else if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeThisQuarter))) {
                        // Both quarter branches print the current year after the quarter name.
                        tvReportTime.setText(CommonUtils.getQuarterName(getActivity(), 0) + " - " + sdf.format(CommonUtils.getCurrentDate()));
                    } else if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeLastQuarter))) {
                        tvReportTime.setText(CommonUtils.getQuarterName(getActivity(), 3) + " - " + sdf.format(CommonUtils.getCurrentDate()));
                    } else if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeThisYear))) {
                        tvReportTime.setText(sdf.format(CommonUtils.getCurrentDate()));
                    } else if (reportTimeItem.getDateContent().equalsIgnoreCase(getString(R.string.TimeLastYear))) {
                        // Last year is the current year minus one, printed as a plain number.
                        int year = Integer.parseInt(sdf.format(CommonUtils.getCurrentDate())) - 1;
                        tvReportTime.setText(String.valueOf(year));
                    } else {
                        tvReportTime.setText(reportTimeItem.getDateContent());
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e , "AnalysisFinanceReportFragment  buildTimeReport");
        }
    }

    @Override
    public IAnalysisReportPresenter createPresenter() {
        // Each fragment gets its own presenter, which calls showReport on this view.
        return new AnalysisFinanceReportPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analysis_finance_report_layout;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.financialReport;
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
    }

    @Override
    public void fetchData() {
        // Loads the report for the range in dateItem, which initViews or onTimeSelected must have
        // set.
        presenter.loadDataForReport(dateItem.getFromDate(), dateItem.getToDate());
    }

    @Override
    public BaseRecyclerAdapter<ListItem> createAdapter() {
        // Passes the settings action and this fragment as the chart listener to the adapter.
        return new AnalysisFinanceReportAdapter(getContext(), expenseReportAction, this);
    }
}
