/*
 * Draws a grouped bar chart from a report list item. bindData turns each row of the item's data
 * into an income entry and an expense entry at the same x index, and picks one x-axis label per
 * row. It then styles both data sets, groups the bars so each row fills one axis unit, and
 * redraws. Any failure while binding is logged, and the chart keeps what it showed before.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.OptionReportItem;
import com.cyretro.finance.model.SelectChartItem;
import com.cyretro.finance.model.SelectChartOptionItem;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The chart of an income/expense report: an income bar and an expense bar for each period
 * (quarters here; subclasses label months or years), or for the chosen date range.
 */
public class ChartViewHolder extends BaseViewHolder<ListItem> {
    public BarChart chart;
    public Context context;
    /**
     * Handed to ReportGroupViewHolder.periodLabel for each report row; it is used only in the
     * labelled branch.
     */
    public int periodType = CommonEnum.ReportTimeOption.Quarter.getValue();

    public ChartViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        chart = view.findViewById(R.id.chart);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            ArrayList<BarEntry> incomes = new ArrayList<>();
            ArrayList<BarEntry> expenses = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            // The option item's rows get empty labels, so no text shows under them. Any other item
            // must be a SelectChartItem, or the cast fails and is logged.
            if (item instanceof SelectChartOptionItem) {
                for (OptionReportItem option : ((SelectChartOptionItem) item).getData()) {
                    // labels.size() is the row index before this row's label is added, so rows
                    // land at x = 0, 1, 2 and the income and expense of one row share that index.
                    incomes.add(new BarEntry(labels.size(), (float) option.getSumIncomeAmount()));
                    expenses.add(new BarEntry(labels.size(), (float) option.getSumExpenseAmount()));
                    labels.add("");
                }
            } else {
                for (IncomeExpenseReport report : ((SelectChartItem) item).getData()) {
                    incomes.add(new BarEntry(labels.size(), (float) report.getIncomeAmount()));
                    expenses.add(new BarEntry(labels.size(), (float) report.getExpenseAmount()));
                    labels.add(ReportGroupViewHolder.periodLabel(report, periodType));
                }
            }
            BarDataSet incomeSet = new BarDataSet(incomes, context.getString(R.string.income));
            incomeSet.setColor(ContextCompat.getColor(context, R.color.color_income));
            BarDataSet expenseSet = new BarDataSet(expenses, context.getString(R.string.expense));
            expenseSet.setColor(ContextCompat.getColor(context, R.color.color_expense));
            BarData data = new BarData(incomeSet, expenseSet);
            data.setDrawValues(false);
            // two bars of 0.4 and gaps of 0.1 fill one unit per period
            data.setBarWidth(0.4f);
            chart.setData(data);
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            xAxis.setCenterAxisLabels(true);
            // With centred labels the formatter gets the middle of each group, e.g. 1.5 for the
            // second row, which truncates to index 1. Values outside the list give no text.
            xAxis.setValueFormatter((value, axis) -> {
                int index = (int) value;
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            });
            xAxis.setAxisMinimum(0f);
            // For three rows the axis runs from 0 to 3, matching three groups each one unit wide.
            xAxis.setAxisMaximum(labels.size());
            // Groups start at x 0 with 0.2 between groups and no gap between a group's two bars,
            // so 2 × 0.4 + 0.2 = 1 unit per row. groupBars uses the bar width, so it must come
            // after setBarWidth.
            data.groupBars(0f, 0.2f, 0f);
            chart.getAxisRight().setEnabled(false);
            chart.getAxisLeft().setValueFormatter(new AmountValueFormatter());
            chart.getDescription().setEnabled(false);
            chart.setScaleEnabled(false);
            chart.invalidate();
        } catch (Exception e) {
            CommonUtils.logException(e, "ChartViewHolder bindData");
        }
    }
}
