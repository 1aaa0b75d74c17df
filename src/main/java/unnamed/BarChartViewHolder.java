/*
 * Renders a report list item as a bar chart of per-period amounts, with a total, an average over
 * non-zero periods and an empty-state layout. bindData casts the item to ReportData and styles the
 * chart. createXLabels then builds the axis labels and, as it goes, fills the shared totalAmount
 * and nonZeroCount fields. A chart unit chosen from the report's own total scales the bars built
 * by createBarData and createBarEntries and also sets the Y axis bound. Finally the summary texts
 * and the empty or data layout are set. Any exception during binding is logged and the holder
 * stays partly bound.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyretro.finance.common.CommonEnum.ReportPeriod;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisExpenseReportEntity;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.util.ArrayList;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

public class BarChartViewHolder extends BaseViewHolder<ListItem> {

    public CombinedChart chart;
    public CustomTextView unitText;
    public CustomTextViewV2 totalText, averageText;
    public CustomTextView emptyNoteText;
    /**
     * Periods to plot, taken from the report in bindData; never null after that point, since a
     * null list is replaced by an empty one.
     */
    public ArrayList<AnalysisExpenseReportEntity> items;
    public ReportData reportData;
    public Context context;
    public LinearLayout emptyLayout;
    public LinearLayout dataLayout;
    public CustomTextView periodLabel;
    /**
     * Count of periods whose amount is non-zero; it is both the divisor for the average and the
     * test for the empty state.
     */
    public int nonZeroCount;
    /**
     * Sum of all period amounts accumulated by createXLabels; its absolute value is what totalText
     * shows, which is separate from the report's own total used for axis scaling.
     */
    public double totalAmount;

    public BarChartViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        chart = view.findViewById(R.id.chart);
        unitText = view.findViewById(R.id.unitText);
        totalText = view.findViewById(R.id.totalText);
        averageText = view.findViewById(R.id.averageText);
        periodLabel = view.findViewById(R.id.periodLabel);
        emptyNoteText = view.findViewById(R.id.emptyNoteText);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        dataLayout = view.findViewById(R.id.dataLayout);
    }


    @Override
    public void bindData(ListItem listItem, int position) {
        try {
            // Any other ListItem kind throws ClassCastException here, which the catch at the end
            // logs, leaving the chart unbound.
            reportData = (ReportData) listItem;
            chart.setPinchZoom(false);
            chart.setNoDataText(context.getString(R.string.noDataShort));
            chart.setDescription(null);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setDoubleTapToZoomEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularityEnabled(true);

            chart.getAxisRight().setEnabled(false);
            // Axis text follows the theme's primary text color and falls back to the black color
            // resource when the theme does not define it.
            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.textColorPrimary});
            int color = ta.getColor(0, ContextCompat.getColor(context, R.color.color_black_de000000));
            xAxis.setTextColor(color);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setTextColor(color);
            leftAxis.setValueFormatter(new AmountValueFormatter());
            chart.getAxisLeft().setGridColor(context.getResources().getColor(R.color.line_chart_line_color));
            xAxis.setCenterAxisLabels(true);

            chart.setHighlightFullBarEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.setScaleEnabled(false);
            chart.setTouchEnabled(true);
            this.items = reportData.getEntities();
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // Reset on each bind because holders are recycled; without it, sums from the
            // previously bound item would carry over into the total and average.
            totalAmount = 0;
            nonZeroCount = 0;
            CombinedData data = new CombinedData();

            // Also sums totalAmount and counts nonZeroCount
            ArrayList<String> xLabels = createXLabels();
            double reportTotal = reportData.getTotalAmount();
            // Whatever unit this returns divides every bar height and the axis bound, so with a
            // unit money of 1000 a period of 2500 is drawn at height 2.5.
            UnitCharObject unitCharObject = CommonUtils.getChartUnit(context, reportTotal);
            unitText.setText(unitCharObject.getNameUnit());
            if (CommonUtils.isNullOrEmpty(unitText.getText().toString())) {
                unitText.setVisibility(View.GONE);
            } else {
                unitText.setVisibility(View.VISIBLE);
            }

            data.setData(createBarData(unitCharObject));
            chart.setData(data);
            CombinedChart.DrawOrder[] orders = {CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE};
            chart.setDrawOrder(orders);
            // A marker is attached only when real periods exist; an empty list has just a zero
            // placeholder bar with no entity behind it.
            if (items.size() > 0) {
                MarkerView mv = new GroupMarkerView(context, R.layout.custom_marker_view);
                mv.setChartView(chart);
                chart.setMarker(mv); // Set the marker to the chart
            } else {
                chart.setMarker(null);
            }

            // Bars sit at index + 0.5, so three items give x values of 0.5, 1.5 and 2.5 and an
            // axis maximum of 3.0, leaving half a slot at each edge; the empty placeholder at x 1
            // gives 1.5.
            xAxis.setAxisMaximum(data.getXMax() + 0.5f);
            xAxis.setLabelCount(items.size());
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new AxisValueFormatter(xLabels));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);

            // The Y top is 1.5 times the report total in chart units: a total of 4000 with unit
            // money 1000 gives 4 and an axis top of 6. A zero total falls back to 20, an axis top
            // of 30, so the axis still has a range.
            float a = (float) (reportData.getTotalAmount() / unitCharObject.getUnitMoney());
            if (a == 0) {
                a = 20;
            }
            chart.getAxisLeft().setAxisMaximum(a * 1.5f);
            chart.getAxisLeft().setAxisMinimum(0f);

            chart.getAxisLeft().setDrawAxisLine(true);
            chart.getAxisLeft().setDrawGridLines(true);
            chart.setDragEnabled(false);
            chart.setScaleXEnabled(false);
            chart.setScaleYEnabled(false);

            chart.invalidate();
            // Month reports label the summary as this year's figure and all others as the overall
            // total; createXLabels uses the same Month test to choose month or yearGroup labels.
            if (reportData.getPeriodType() == ReportPeriod.Month.getValue()) {
                periodLabel.setText(context.getString(R.string.thisYear));
            } else {
                periodLabel.setText(context.getString(R.string.total));
            }
            totalText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(totalAmount), UserSettings.getCurrencyCode()));

            // With no non-zero period, the empty layout replaces the data and the average shows
            // zero, which also keeps the division below from running with a zero divisor.
            if (nonZeroCount == 0) {
                emptyNoteText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                averageText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 0, UserSettings.getCurrencyCode()));
            } else {
                emptyNoteText.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
                // The average counts only non-zero periods: amounts 100, 0 and 200 give 300 / 2 =
                // 150, not 100.
                averageText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(totalAmount / nonZeroCount), UserSettings.getCurrencyCode()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "GroupChartViewHolder binData");
        }
    }

    /**
     * Returns one entry per item in list order, each carrying its item as entry data for the
     * marker; an empty list yields a single zero-height entry at x 1 so the chart still has data.
     */
    public final ArrayList<BarEntry> createBarEntries(UnitCharObject unitCharObject) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        if (items.isEmpty()) {
            entries.add(new BarEntry(1, 0));
        } else {
            for (int index = 0; index < items.size(); index++) {
                entries.add(new BarEntry(index + 0.5f, (float) amountOf(items.get(index)) / unitCharObject.getUnitMoney(), items.get(index)));
            }
        }
        return entries;
    }

    /**
     * Besides building labels, this adds into totalAmount and nonZeroCount, so it must run exactly
     * once per bind, after they are reset. If an exception occurs, the labels built so far are
     * returned and the sums stay partial.
     */
    public final ArrayList<String> createXLabels() {
        ArrayList<String> xLabels = new ArrayList<>();
        try {
            for (AnalysisExpenseReportEntity item : items) {
                if (amountOf(item) != 0) {
                    nonZeroCount++;
                }
                totalAmount += amountOf(item);
                if (reportData.getPeriodType() == ReportPeriod.Month.getValue()) {
                    xLabels.add(String.valueOf(item.month));
                } else {
                    xLabels.add(String.valueOf(item.yearGroup));
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AnalysisIncomeExpenseViewHolder getListColsName");
        }
        return xLabels;
    }

    /** The period's amount: an expense report's periods carry it as expense, an income report's as income. */
    private static double amountOf(AnalysisExpenseReportEntity item) {
        return item.expenseAmount + item.incomeAmount;
    }

    /**
     * Wraps createBarEntries in a single data set on the left axis, with value labels hidden.
     */
    public final BarData createBarData(UnitCharObject unitCharObject) {
        ArrayList<BarEntry> entries = createBarEntries(unitCharObject);
        BarDataSet barDataSet = new BarDataSet(entries, "BAR_DATA");
        barDataSet.setColor(Color.parseColor("#00aff0"));
        barDataSet.setValueTextColor(context.getResources().getColor(R.color.color_line_selection_day));
        barDataSet.setValueTextSize(16);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setHighLightColor(Color.parseColor("#00000000"));
        barDataSet.setBarBorderWidth(0f);
        barDataSet.setBarBorderColor(Color.parseColor("#00aff0"));
        barDataSet.setBarShadowColor(Color.parseColor("#00aff0"));
        barDataSet.setHighlightEnabled(true);
        barDataSet.setDrawValues(false);
        BarData barData = new BarData(barDataSet);
        // Fewer than five bars get a width of 0.1 per bar, so three bars are 0.3 wide each; from
        // five bars on, the library's default width is kept.
        if (entries.size() < 5) {
            barData.setBarWidth(0.1F * entries.size());
        }
        barData.setHighlightEnabled(false);
        return barData;
    }
}
