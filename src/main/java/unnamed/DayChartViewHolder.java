/*
 * Configures a reused line-chart row from a day-report list item. It styles the axes, picks a
 * money unit from the item's total, turns each transaction group into an entry placed by its day
 * offset, and writes the total and average amounts. bindData reads the view fields that findViews
 * assigns, so findViews has to run first. Any exception during binding is caught and logged, which
 * can leave the row only partly updated.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import androidx.core.content.ContextCompat;
import com.github.mikephil.charting.data.ChartData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TransactionGroupV2;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.util.ArrayList;
import java.util.Date;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Binds a DayReportItem into a line chart and fills the total and average texts. Y values are
 * divided by the chart unit, and X values count days from the item's start date.
 */
public class DayChartViewHolder extends BaseViewHolder<ListItem> {
    /**
     * The context is kept for resource lookups, theme attributes and creating the marker view on
     * each bind.
     */
    public DayChartViewHolder(Context context, View view) {
        super(view);
        this.context = context;
    }

    public Context context;
    public LineChart chart;
    public CustomTextViewV2 totalText;
    public CustomTextViewV2 averageText;
    public CustomTextView unitText;
    public CustomTextView emptyText;

    /**
     * Each field holds whatever findViewById returns for its id, and bindData uses all of them.
     */
    @Override
    public void findViews(View view) {
        chart = view.findViewById(R.id.chart);
        unitText = view.findViewById(R.id.m_tv_unit_chart);
        totalText = view.findViewById(R.id.total_money);
        averageText = view.findViewById(R.id.average_money);
        emptyText = view.findViewById(R.id.tv_empty);
    }

    @Override
    public void bindData(ListItem item, int position) {
        // Everything below sits inside one try, so a failed cast or a null view is logged rather
        // than thrown to the list adapter.
        try {
            // A ClassCastException is thrown here when the item is not a DayReportItem, and the
            // catch at the end handles it.
            final DayReportItem dayChartItem = (DayReportItem) item;
            // The styling is reapplied on every bind because the holder is reused. Only the left
            // axis shows labels and grid lines, and zoom and scaling are switched off.
            chart.getAxisLeft().setEnabled(true);
            chart.getAxisRight().setEnabled(false);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.setDrawGridBackground(false);
            chart.setDrawBorders(false);
            chart.setGridBackgroundColor(R.color.colorWhiteFilterMonth);
            chart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.gray_text));
            chart.getAxisLeft().setDrawGridLines(true);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getXAxis().setDrawAxisLine(false);
            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);
            chart.setOnClickListener(null);
            chart.setPinchZoom(false);
            chart.setScaleEnabled(false);
            chart.setTouchEnabled(true);

            // Insert data to chart
            float maxValueY, minValueX, maxValueX;
            // Calculate y axis max value:
            double maxAmount = dayChartItem.getTotalAmount();
            // The unit is chosen from the item's total, and its money value divides every Y value
            // so that the axis and the entries share one scale. For example, a total of 3,000,000
            // with a unit money of 1,000 gives maxValueY = 3,000.
            UnitCharObject unit = CommonUtils.getChartUnit(context, dayChartItem.getTotalAmount());
            int amount = unit.getUnitMoney();
            maxValueY = (float) (maxAmount / amount);
            // A zero total would give the axis no range, so 20 is used as a fallback maximum.
            if (maxValueY == 0) {
                maxValueY = 20;
            }
            unitText.setText(unit.getNameUnit());
            // The text is read back from the view, and an empty unit name hides the unit label.
            if (CommonUtils.isNullOrEmpty(unitText.getText().toString())) {
                unitText.setVisibility(View.GONE);
            } else {
                unitText.setVisibility(View.VISIBLE);
            }

            YAxis leftAxis = chart.getAxisLeft();
            // The top of the axis is 1.5 times the scaled total, which leaves headroom. For
            // example, 3,000 gives a maximum of 4,500, and the fallback of 20 gives 30.
            leftAxis.setAxisMaximum(maxValueY * 1.5f);
            leftAxis.setAxisMinimum(0f);
            chart.notifyDataSetChanged();
            chart.setNoDataText(context.getString(R.string.chartNoData));
            chart.setNoDataTextColor(context.getResources().getColor(R.color.grey_color));
            ArrayList<TransactionGroupV2> transactions = dayChartItem.getTransactionGroups();
            // A null group list is treated as empty, so the size checks below never see null.
            if (transactions == null) {
                transactions = new ArrayList<>();
            }

            // Hiển thị thông tin điểm được chọn.
            if (transactions.size() > 0) {
                // A marker is attached only when there is data. It is cleared otherwise so that a
                // reused row does not keep an old one.
                MarkerView mv = new LineMarkerView(context, R.layout.custom_marker_view);
                mv.setChartView(chart); // For bounds control
                chart.setMarker(mv);
            } else {
                chart.setMarker(null);
            }

            // fill chart with data
            ChartData<ILineDataSet> lineData = new LineData();
            ArrayList<Entry> yValue = new ArrayList<>();
            // The minimum starts at Float.MAX_VALUE so that the first entry sets it. The maximum
            // starts at 0, so it never falls below 0.
            minValueX = Float.MAX_VALUE;
            maxValueX = 0;
            double totalAmount = 0;
            int totalPositiveDays = 0;
            int totalNegativeDays = 0;
            // With no groups, one zero-height entry is placed at the day count from the start date
            // to the end date. When both dates are null, today is used for both.
            if (transactions.isEmpty()) {
                Date startDate;
                Date endDate;
                if (dayChartItem.getFromDate() == null && dayChartItem.getToDate() == null) {
                    startDate = CommonUtils.getCurrentDate();
                    endDate = CommonUtils.getCurrentDate();
                } else {
                    startDate = dayChartItem.getFromDate();
                    endDate = dayChartItem.getToDate();
                }
                float endXValue = CommonUtils.countDaysBetween(startDate, endDate);
                yValue.add(new Entry(endXValue, 0));
                maxValueX = Float.max(maxValueX, endXValue);
                minValueX = Float.min(minValueX, endXValue);
            } else {
                Date currentDate = CommonUtils.getCurrentDate();
                for (TransactionGroupV2 group : transactions) {
                    // An income day carries its total as income, an expense day as expense.
                    double amountAtThisDay = group.getTotalIncome() + group.getTotalExpense();
                    // A group dated after today counts as a negative day only when its amount is
                    // nonzero, while every group on or before today counts as a positive day. Both
                    // counts feed the average's divisor. For example, with groups for yesterday
                    // (50), today (0) and tomorrow (30), there are 2 positive days and 1 negative
                    // day, so totalDays is 3.
                    if (CommonUtils.compareDates(group.getTransactionDate(), currentDate) > 0) {
                        if (amountAtThisDay != 0) {
                            totalNegativeDays++;
                        }
                    } else {
                        totalPositiveDays++;
                    }
                    totalAmount += amountAtThisDay;
                    // The X offset is measured from the item's fromDate, not from the earliest
                    // group. Y uses the same unit divisor as the axis.
                    float xValue = CommonUtils.countDaysBetween(dayChartItem.getFromDate(), group.getTransactionDate());
                    float yValueCustom = (float) (amountAtThisDay / amount);
                    // The group is attached to its entry as data.
                    yValue.add(new Entry(xValue, yValueCustom, group));
                    maxValueX = Float.max(maxValueX, xValue);
                    minValueX = Float.min(minValueX, xValue);
                }
            }

            // The label is empty because the legend is disabled.
            LineDataSet lineDataSet = new LineDataSet(yValue, "");

            lineDataSet.setColor(Color.parseColor("#aab2bd"));
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setMode(LineDataSet.Mode.LINEAR);
            lineDataSet.setFillColor(Color.parseColor("#00aff0"));

            // The circles use a color with zero alpha.
            lineDataSet.setCircleColor(Color.parseColor("#00000000"));
            // This second setColor call replaces the gray line color set above.
            lineDataSet.setColor(Color.parseColor("#00aff0"));
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


            lineData.addDataSet(lineDataSet); // add the datasets

            lineData.setHighlightEnabled(false);
            XAxis xAxis = chart.getXAxis();

            // Half a day of padding is added on each side. For example, entries at X 0 to 6 give
            // an axis from -0.5 to 6.5, so the end points are not drawn on the edge.
            float maxValueVal = maxValueX + 0.5f;
            xAxis.setAxisMaximum(maxValueVal);
            float minValueVal = minValueX - 0.5f;
            xAxis.setAxisMinimum(minValueVal);
            // data has YAxis.AxisDependency.LEFT

            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.textColorThird});
            // The X and Y label color comes from the theme's textColorThird attribute, with a
            // fixed color as the fallback.
            int leftLabelColor = attributes.getColor(0, ContextCompat.getColor(context, R.color.actionbar_dark_background));
            xAxis.setTextColor(leftLabelColor);
            leftAxis.setTextColor(leftLabelColor);
            leftAxis.setValueFormatter(new AxisValueFormatter());
            // The cast holds because lineData was built as a LineData.
            chart.setData((LineData) lineData);
            chart.invalidate(); // refresh
            // With exactly one group, the value at X 1 in data set 0 is highlighted.
            if (transactions.size() == 1) {
                chart.highlightValue(1, 0);
            }
            // The empty-state text appears only when there are no groups.
            if (transactions.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }

            int totalDays = totalPositiveDays + totalNegativeDays;
            // The average is computed only when a start date exists and at least one day was
            // counted, which avoids dividing by zero. For example, a total of 80 over 3 days shows
            // 26.67. Both the average and the total are shown as absolute values, so their sign is
            // dropped.
            if (dayChartItem.getFromDate() != null && totalDays > 0) {
                double average = totalAmount / totalDays;
                averageText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(average), UserSettings.getCurrencyCode()));
            } else {
                averageText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, 0, UserSettings.getCurrencyCode()));
            }
            totalText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(totalAmount), UserSettings.getCurrencyCode()));
        } catch (Exception e) {
            // Any failure in the bind ends up here and is only logged.
            CommonUtils.logException(e, "DayChartViewHolder binData");
        }
    }
}
