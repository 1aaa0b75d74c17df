/*
 * Shows one income/expense analysis card: a month-range label and a bar chart with one bar per
 * report entry, sized by its expense amount. bindData styles the chart with setupChart, fills in
 * the range text, stores the item's report list in reportEntities, switches between the empty
 * layout and the chart layout, wires the click handlers, and then calls displayChart. displayChart
 * builds the bars through createChartData and fillBarEntries. fillBarEntries picks a display unit
 * from the largest entry and divides every amount by it. The fields reportEntities, barEntries and
 * maxEntry carry state between these calls, so reportEntities must be set before displayChart
 * runs.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseIncomeItem;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.UserSettingInfo;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import mvp.customview.time.MonthPickerDialogFragment;
import vn.com.cyretro.misafinancialbook.R;

public class AnalysisIncomeExpenseViewHolder extends BaseViewHolder<ListItem> {
    public View dateRangeClickArea;
    public CustomTextView dateRangeText;
    public CombinedChart chart;
    public CustomTextView unitText;
    public LinearLayout emptyLayout;
    public LinearLayout chartLayout;
    public List<AnalysisExpenseReportEntity> reportEntities;
    public int selectedIndex = 0;
    public FragmentActivity activity;
    public MonthPickerDialogFragment.MonthRangeListener monthRangeListener;
    // data
    public UserSettingInfo userSetting = UserSettings.getSettingInfo();
    /**
     * Replaced with a new list on each createChartData call, so bars do not pile up when the
     * holder is rebound.
     */
    public ArrayList<BarEntry> barEntries = new ArrayList<>();
    /**
     * Set by fillBarEntries to the entry with the largest expense, which picks the chart unit.
     */
    public AnalysisExpenseReportEntity maxEntry = null;
    public Context context;
    public DashboardItemListener listener;

    /**
     * activity supplies resources and the fragment manager for the picker; context resolves theme
     * attributes and the chart unit; listener handles taps on the settings area.
     */
    public AnalysisIncomeExpenseViewHolder(FragmentActivity activity, View itemView, MonthPickerDialogFragment.MonthRangeListener monthRangeListener, Context context, DashboardItemListener listener) {
        super(itemView);
        this.activity = activity;
        this.monthRangeListener = monthRangeListener;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void findViews(View view) {
        dateRangeText = view.findViewById(R.id.archiveRangeInIncomeAndExpense);
        chart = view.findViewById(R.id.chart);
        unitText = view.findViewById(R.id.dateUnit);
        dateRangeClickArea = view.findViewById(R.id.dateIncomeAndExpense);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        chartLayout = view.findViewById(R.id.chartLayout);
    }

    @Override
    public void bindData(final ListItem listItem, int position) {
        try {
            setupChart();
            // Any other item type skips this block, but it still reaches displayChart with the
            // reportEntities left from the previous bind.
            if (listItem instanceof AnalysisExpenseIncomeItem) {
                AnalysisExpenseIncomeItem analysisItem = (AnalysisExpenseIncomeItem) listItem;
                String fmt = userSetting.formatWithoutDay();
                // Both ends of the range are moved to the first day of their month and formatted
                // without a day, giving text like "from - to".
                setDateRangeText(CommonUtils.formatDate(fmt, CommonUtils.getStartOfMonth(analysisItem.getFromDay().getDate())),
                        CommonUtils.formatDate(fmt, CommonUtils.getStartOfMonth(analysisItem.getToDay().getDate())));
                reportEntities = analysisItem.dataReport;
                // A list whose expense amounts are all zero counts as empty. Clearing it also
                // empties the item's own dataReport, since it is the same list, and that sends
                // displayChart down its empty branch.
                if (!hasData()) {
                    if (reportEntities != null) {
                        reportEntities.clear();
                        emptyLayout.setVisibility(View.VISIBLE);
                        chartLayout.setVisibility(View.GONE);
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    chartLayout.setVisibility(View.VISIBLE);
                }
                dateRangeClickArea.setOnClickListener(view -> onSettingsClick(view));
                // The picker is fetched on every bind. The handler captures it together with this
                // item, so it opens with the item's current range.
                MonthPickerDialogFragment monthPickerFragment = MonthPickerDialogFragment.getInstance(activity, monthRangeListener);
                dateRangeText.setOnClickListener(view -> showMonthPicker(monthPickerFragment, listItem, view));
            }
            displayChart();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder binData");
        }
    }

    private void onSettingsClick(View view) {
        try {
            listener.showSettings();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder onClick");
        }
    }

    /**
     * Returns true only when the list is non-null and at least one entry has a non-zero
     * expenseAmount; null, empty or all-zero lists give false.
     */
    public final boolean hasData() {
        boolean flag = false;
        if (reportEntities != null && !reportEntities.isEmpty()) {
            for (AnalysisExpenseReportEntity entry : reportEntities) {
                if (entry.expenseAmount != 0) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    public final void displayChart() {
        try {
            // With nothing to plot, the chart is cleared so the library shows its no-data text in
            // no_data_color, and the unit label is hidden.
            if (reportEntities == null || reportEntities.isEmpty()) {
                chart.clear();
                chart.fitScreen();
                chart.setNoDataTextColor(activity.getResources().getColor(R.color.no_data_color));
                unitText.setVisibility(View.GONE);
                return;
            }
            unitText.setVisibility(View.VISIBLE);
            CombinedData data = new CombinedData();
            ArrayList<String> listCols = new ArrayList<>();
            listCols = getMonthLabels();
            // createChartData also updates unitText and barEntries as side effects.
            data.setData(createChartData());
            try {
                chart.setData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // draw orders
            CombinedChart.DrawOrder[] dataList = new CombinedChart.DrawOrder[]{
                    CombinedChart.DrawOrder.BAR,
                    CombinedChart.DrawOrder.LINE
            };
            chart.setDrawOrder(dataList);
            // Set max values
            XAxis xAxis = chart.getXAxis();
            // Bars sit at i + 0.5, so with 3 entries the last bar is at 2.5 and the axis spans 0
            // to 3, which centres each bar in a slot one unit wide.
            xAxis.setAxisMaximum(data.getXMax() + 0.5f);
            xAxis.setLabelCount(reportEntities.size());
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            chart.getAxisLeft().setAxisMinimum(0);
            chart.getXAxis().setValueFormatter(new AxisValueFormatter(listCols));
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.getXAxis().setAxisMinimum(0f);
            chart.getXAxis().setGranularity(1f);
            // Forcing the count to the entry count gives one label per bar, taken from listCols by
            // AxisValueFormatter.
            chart.getXAxis().setLabelCount(reportEntities.size(), true);
            chart.getAxisLeft().setDrawAxisLine(true);
            chart.getAxisLeft().setDrawLabels(true);
            chart.setDragEnabled(true);
            // Zoom is off on both axes, and dragging is left on.
            chart.setScaleXEnabled(false);
            chart.setScaleYEnabled(false);
            chart.invalidate();
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder displayReportData");
        }
    }

    /**
     * Precondition: reportEntities must be non-empty, otherwise findMaxEntry returns null and
     * reading maxEntry.expenseAmount throws. displayChart checks this before calling.
     */
    public final ArrayList<BarEntry> fillBarEntries(ArrayList<BarEntry> barEntries) {
        maxEntry = findMaxEntry(reportEntities);
        UnitCharObject unitCharObject = CommonUtils.getChartUnit(context, maxEntry.expenseAmount);
        unitText.setText(unitCharObject.getNameUnit());
        // The unit label is hidden when the chosen unit has no name.
        if (CommonUtils.isNullOrEmpty(unitText.getText().toString())) unitText.setVisibility(View.GONE);
        else unitText.setVisibility(View.VISIBLE);
        int i = 0;
        while (i < reportEntities.size()) {
            AnalysisExpenseReportEntity entity = reportEntities.get(i);
            // Each amount is divided by the unit's money divisor. With a divisor of 1000, an
            // amount of 2500 is drawn as 2.5.
            float value = (float) entity.expenseAmount / unitCharObject.getUnitMoney();
            barEntries.add(new BarEntry(i + 0.5f, value));
            i++;
        }
        return barEntries;
    }

    /**
     * Gives one label per entry, the month value as text, in list order, so label index i matches
     * the bar at i + 0.5. An exception is logged and the labels built so far are returned.
     */
    public final ArrayList<String> getMonthLabels() {
        ArrayList<String> colorList = new ArrayList<>();
        try {
            for (AnalysisExpenseReportEntity entity : reportEntities) {
                colorList.add(String.valueOf(entity.month));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder getListColsName");
        }
        return colorList;
    }

    /**
     * Scans the whole list. Because the test is a strict >, the first entry wins a tie. A null or
     * empty list returns null.
     */
    public final AnalysisExpenseReportEntity findMaxEntry(List<AnalysisExpenseReportEntity> list) {
        AnalysisExpenseReportEntity maxEntry = null;
        try {
            if (list != null && !list.isEmpty()) {
                maxEntry = list.get(0);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).expenseAmount > maxEntry.expenseAmount) {
                        maxEntry = list.get(i);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder getMaxEntry");
        }
        return maxEntry;
    }

    public final BarData createChartData() {
        barEntries = fillBarEntries(new ArrayList<>());
        BarDataSet barDataSet = new BarDataSet(barEntries, "BAR_DATA");
        // Bar color comes from the theme attribute bar_color_chart, with a fixed fallback when the
        // theme does not set it. The TypedArray must be recycled after it is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.bar_color_chart});
        int resolveColor = a.getColor(0, Color.parseColor("#00aff0"));
        a.recycle();
        barDataSet.setColor(resolveColor);
        barDataSet.setValueTextColor(activity.getResources().getColor(R.color.color_custom_text));
        barDataSet.setValueTextSize(16);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setHighLightAlpha(1);
        BarData b = new BarData(barDataSet);
        // With fewer than 5 bars the width is count × 0.1, so 3 bars are each 0.3 units wide. With
        // 5 or more, BarData keeps its default width.
        if (barEntries.size() < 5) {
            b.setBarWidth(barEntries.size() * 0.1f);
        }
        // Per-bar value text is turned off, so the text color and size set above do not show.
        b.setDrawValues(false);
        return b;
    }

    /**
     * Applies the fixed chart styling on every bind. X-axis labels are turned off here, and
     * displayChart never turns them back on.
     */
    public final void setupChart() {
        try {
            // init setup
            chart.setPinchZoom(false);
            chart.setNoDataText(activity.getString(R.string.txt_no_record));
            chart.setDescription(null);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setDoubleTapToZoomEnabled(false);
            // object
            XAxis xAxis = chart.getXAxis();
            YAxis leftAxis = chart.getAxisLeft();

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawLabels(false);
            xAxis.setAxisMinimum(0f);
            xAxis.setAvoidFirstLastClipping(true);
            // Passes the axis's current label count back in with the force flag set.
            xAxis.setLabelCount(xAxis.getLabelCount(), true);

            chart.getAxisRight().setEnabled(false);

            // Axis label color comes from the theme attribute income_labels_color, with blue as
            // the fallback.
            TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.income_labels_color});
            int axisLabelsTextColor = a.getColor(0, Color.BLUE);
            a.recycle();

            xAxis.setTextColor(axisLabelsTextColor);
            leftAxis.setTextColor(axisLabelsTextColor);
            chart.getAxisLeft().setGridColor(activity.getResources().getColor(R.color.chart_axis_color));
            chart.setHighlightFullBarEnabled(false);
            chart.getLegend().setEnabled(false); // turn off DEFAULT legend
            chart.setScaleEnabled(false);
            chart.setTouchEnabled(true);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisIncomeExpenseViewHolder setupDefaultData");
        }
    }

    public final void setDateRangeText(String from, String to) {
        dateRangeText.setText(String.format("%s - %s", from, to));
    }

    /**
     * The cast holds because this handler is only attached in bindData's AnalysisExpenseIncomeItem
     * branch. The picker is seeded with the item's range before it is shown.
     */
    private void showMonthPicker(MonthPickerDialogFragment monthPickerFragment, final ListItem listItem, View view) {
        AnalysisExpenseIncomeItem analysisItem = (AnalysisExpenseIncomeItem) listItem;
        monthPickerFragment.setFromDate(analysisItem.getFromDay());
        monthPickerFragment.setToDate(analysisItem.getToDay());
        monthPickerFragment.show(activity.getSupportFragmentManager(), "TAG_MONTH_FRAGMENT");
    }
}
