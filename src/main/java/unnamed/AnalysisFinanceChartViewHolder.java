/*
 * Binds one report row as a combined bar chart. For each entity it draws a gray recommended-amount
 * bar and a real-amount bar colored by how close the real amount comes to the recommendation.
 * bindData casts the item and hands its entities to setupChartView. That method finds the largest
 * amount of either kind, picks a display unit from it, scales every bar by that unit and sets the
 * axes. bindData then switches between the empty and content layouts based on the cached analysis
 * report and tells ChartListener which state is showing. The view fields are filled only by
 * findViews, so it must run before bindData.
 */
package unnamed;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.AxisBase;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.AnalysisFinanceReportEntity;
import com.cyretro.finance.model.transactionHolder.UnitCharObject;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.report.analysisfinance.mainreport.AnalysisFinanceReportAdapter;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The AnalysisFinanceChartViewHolder is
 * extends from BaseViewHolder<ListItem>
 * Lấy các thành phần trong layout item
 */
public class AnalysisFinanceChartViewHolder extends BaseViewHolder<ListItem> {

    public CombinedChart chart;
    public View itemView;
    public Context context;

    public CustomTextView tvUnit;

    public CustomTextView tvEmptyHint;

    public CustomTextView tvTotal;
    public CustomTextViewV2 tvAddEvent;
    public LinearLayout layoutNoData, layoutEmpty, layoutContent;

    public AnalysisFinanceReportAdapter.AdapterListener callback;

    /**
     * Told on every successful bind whether the empty state or the data state is showing, so the
     * host can adjust its own UI.
     */
    public ChartListener listener;

    /**
     * Keeps the context for resources, theme attributes and currency formatting, and keeps both
     * listeners for the click and state callbacks.
     */
    public AnalysisFinanceChartViewHolder(Context context, View itemView, AnalysisFinanceReportAdapter.AdapterListener callback,ChartListener listener) {
        super(itemView);
        this.context = context;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void findViews(View itemView) {
        chart = itemView.findViewById(R.id.combineChart);
        tvUnit = itemView.findViewById(R.id.tvUnit);
        layoutEmpty = itemView.findViewById(R.id.layoutEmpty);
        tvEmptyHint = itemView.findViewById(R.id.tvEmptyHint);
        layoutNoData = itemView.findViewById(R.id.layoutNoData);
        tvTotal = itemView.findViewById(R.id.tvTotal);
        layoutContent = itemView.findViewById(R.id.layoutContent);
        tvAddEvent = itemView.findViewById(R.id.btnAddEvent);
        // Kept so setupChartView can post the chart refresh on this view's message queue.
        this.itemView = itemView;
    }

    /**
     * Any error, including a non-AnalysisFinanceChartItem item, is logged, and the views stay as they
     * were.
     */
    @Override
    public void bindData(ListItem item,int position) {
        try {
            AnalysisFinanceChartItem chartItem = (AnalysisFinanceChartItem) item;
            // The chart is configured before the empty check, so it is set up even when the empty
            // layout hides it.
            setupChartView(chartItem.getEntities());
            // The empty layout and the add button both end in the same adapter callback.
            layoutEmpty.setOnClickListener(this::onEmptyClick);
            tvAddEvent.setOnClickListener(this::onAddClick);
            tvEmptyHint.setOnClickListener(AnalysisFinanceChartViewHolder::onHintClick);
            //Không có dữ liệu
            if (UserSettings.getAnalysisReportCache()==null) {
                tvEmptyHint.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                layoutContent.setVisibility(View.GONE);
                listener.showEmptyState();
            } else {
                //Có dữ liệu
                layoutEmpty.setVisibility(View.GONE);
                layoutContent.setVisibility(View.VISIBLE);
                listener.showDataState();
                // The total text shows the item's minimum value, while the hint depends on its
                // maximum: a maximum of zero or less shows the hint.
                double minAmount = chartItem.getMinValue();
                if (chartItem.getMaxValue() <= 0) {
                    tvEmptyHint.setVisibility(View.VISIBLE);
                } else {
                    tvEmptyHint.setVisibility(View.GONE);
                }
                // The amount is formatted with the currency symbol of the user's chosen currency
                // code.
                String amountCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, minAmount, UserSettings.getCurrencyCode());
                tvTotal.setText(amountCurrency);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder binData");
        }
    }


    /**
     * tính leftMaxVal
     *
     * @return leftMaxVal
     */
    public final double calculateMaxAmount(ArrayList<AnalysisFinanceReportEntity> entities) {
        // Starting at 0 keeps negative amounts from lowering the result. For example, entities
        // (recommend 300, real 450) and (200, 100) give 450. An empty list gives 0. A failure part
        // way through is logged and returns the largest value seen so far.
        double result = 0;
        try {
            for (AnalysisFinanceReportEntity entity : entities) {
                if (result < entity.getRecommendAmount()) {
                    result = entity.getRecommendAmount();
                }
                if (result < entity.getRealAmount()) {
                    result = entity.getRealAmount();
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder calculateMaxAmount");
        }
        return result;
    }


    /**
     * khởi tạo dataSet để thêm vào BarData
     *
     * @return BarDataSet
     */
    public final BarDataSet createRealDataSet(ArrayList<AnalysisFinanceReportEntity> entities, UnitCharObject unitCharObject) {
        ArrayList<BarEntry> realEntries = new ArrayList<>();
        // The set wraps realEntries by reference, so the entries added in the loop below end up in
        // it.
        BarDataSet result = new BarDataSet(realEntries, "BAR_DATA");
        try {

            for (int index = 0; index < entities.size(); index++) {
                AnalysisFinanceReportEntity entity = entities.get(index);
                // An x of index + 0.5 puts the bar in the middle of the slot from index to index +
                // 1. The y value is in chart units, so a real amount of 2,500,000 with a unit
                // money of 1,000,000 gives 2.5. The entity is attached as entry data so the marker
                // can read it on tap.
                realEntries.add(new BarEntry((float) (index + 0.5), (float) entity.getRealAmount() / unitCharObject.getUnitMoney(), entity));
            }
            // Colors are matched to entries by index, one per entity, in the same order as the
            // loop above.
            result.setColors(getListColor(entities));
            result.setDrawValues(false);
            result.setAxisDependency(YAxis.AxisDependency.LEFT);
            // An alpha of 0 makes a tapped real bar show only the marker, with no visible
            // highlight overlay.
            result.setHighLightAlpha(0);

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createRealDataSet");
        }
        return result;
    }


    /**
     * khởi tạo dataSet để thêm vào BarData
     *
     * @return BarDataSet
     */
    public final BarDataSet createRecommendDataSet(ArrayList<AnalysisFinanceReportEntity> datas, UnitCharObject unitCharObject) {
        ArrayList<BarEntry> recommendEntries = new ArrayList<>();
        BarDataSet result = new BarDataSet(recommendEntries, "BAR_DATA");
        try {
            for (int index = 0; index < datas.size(); index++) {
                AnalysisFinanceReportEntity entity = datas.get(index);
                // The extra 0.1 moves each recommend bar to the right of the real bar at the same
                // index, at index + 0.6. With a bar width of 0.5 the two overlap, and the gray bar
                // sticks out on the right.
                recommendEntries.add(new BarEntry((float) (index + 0.5 + 0.1), (float) entity.getRecommendAmount() / unitCharObject.getUnitMoney(), entity));
            }
            result.setColor(ContextCompat.getColor(context, R.color.color_gray_bar_chart));
            result.setHighLightColor(context.getResources().getColor(R.color.bg_tab_btn));
            result.setDrawValues(false);
            int index = 0;

            result.setHighLightAlpha(index);

            // With highlighting off, taps select only real bars, so the marker always describes
            // the real data set.
            result.setHighlightEnabled(false);

        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder createRecomendDataSet");
        }
        return result;
    }

    /**
     * Set color bar theo budget entity
     */
    public final int[] getListColor(ArrayList<AnalysisFinanceReportEntity> entities) {
        try {
            int colorYellow = Color.parseColor("#f7bc31");
            int colorGreen = Color.parseColor("#7baf43");
            int colorRed = Color.parseColor("#ef5362");
            int[] colors = new int[entities.size()];
            for (int i = 0; i < entities.size(); i++) {
                AnalysisFinanceReportEntity entity = entities.get(i);

                // A real amount under 80% of the recommendation is green, 80% to 100% inclusive is
                // yellow, and anything above is red. With a recommendation of 1000, real amounts
                // of 700, 800, 1000 and 1001 give green, yellow, yellow and red. When both amounts
                // are 0 the result is yellow.
                if (entity.getRealAmount() < 0.8 * entity.getRecommendAmount()) {
                    colors[i] = colorGreen;
                } else if (entity.getRealAmount() >= 0.8 * entity.getRecommendAmount() && entity.getRealAmount() <= entity.getRecommendAmount()) {
                    colors[i] = colorYellow;
                } else {
                    colors[i] = colorRed;
                }
            }
            return colors;
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder getListColor");
        }

        // Reached only when the loop throws. The caller then receives null instead of a color
        // array.
        return null;
    }


    /**
     * add ListColsName value: Ten bar
     *
     * @return ArrayList ColsName
     */
    public final ArrayList<String> getListColsName(ArrayList<AnalysisFinanceReportEntity> entities) {
        ArrayList<String> result = new ArrayList<>();
        try {
            for (AnalysisFinanceReportEntity entity : entities) {
                // Labels follow entity order, so label i names the bars at x = i + 0.5 through
                // AxisValueFormatter.
                result.add(entity.getReportType());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder getListColsName");
        }

        return result;
    }


    public final void setupChartView(ArrayList<AnalysisFinanceReportEntity> entities) {
        try {
            // Zoom, shadows and grid background are turned off, so the chart stays a fixed view of
            // all bars.
            chart.setPinchZoom(false);
            chart.setNoDataText("");
            chart.setDescription(null);
            chart.setDrawBarShadow(false);
            chart.setDrawGridBackground(false);
            chart.setDoubleTapToZoomEnabled(false);

            //set x Axis
            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMinimum(0F);
            xAxis.setGranularityEnabled(true);
            // Centered labels, together with the minimum of 0 and the granularity of 1 set later,
            // place each label under the middle of its slot, where the bars sit.
            xAxis.setCenterAxisLabels(true);
            AxisBase rightAxis = chart.getAxisRight();
            rightAxis.setEnabled(false);
            TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.colorHeaderTxt});
            // Reads the theme's header text color and falls back to the blue resource when the
            // theme does not define it.
            int textColor = ta.getColor(0, context.getResources().getColor(R.color.text_color_blue_v2));
            xAxis.setTextColor(textColor);
            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setValueFormatter(new AmountValueFormatter());
            leftAxis.setTextColor(textColor);
            rightAxis.setTextColor(textColor);
            chart.getAxisLeft().setAxisLineColor(context.getResources().getColor(R.color.text_color_blue_v2));
            chart.setHighlightFullBarEnabled(false);
            //set legend
            chart.getLegend().setEnabled(false);


            chart.setScaleEnabled(false);
            chart.setTouchEnabled(true);


            // Shows the custom marker layout for a tapped real bar. Its content comes from the
            // entity attached to that entry.
            MarkerView marker = new AnalysisMarkerView(context, R.layout.custom_marker_view);
            // Set the marker to the chart
            marker.setChartView(chart);
            chart.setMarker(marker);


            // The unit is chosen from the larger of all recommended and real amounts, so both bar
            // kinds share one scale.
            double leftMaxVal = calculateMaxAmount(entities);
            UnitCharObject un = CommonUtils.getChartUnit(context, leftMaxVal);
            tvUnit.setText(un.getNameUnit());
            // When the chosen unit has no name, the label is hidden instead of taking space with
            // empty text.
            if (CommonUtils.isNullOrEmpty(tvUnit.getText().toString())) {
                tvUnit.setVisibility(View.GONE);
            } else {
                tvUnit.setVisibility(View.VISIBLE);
            }

            ArrayList<Integer> listColor = new ArrayList<>();
            ArrayList<String> columnName = getListColsName(entities);
            BarDataSet recommendDataSet = createRecommendDataSet(entities, un);
            BarDataSet realDataSet = createRealDataSet(entities, un);

            List<IBarDataSet> dataSets = new ArrayList<>();
            // Recommend is added first and real second, so the chart draws the real bars over the
            // gray ones.
            dataSets.add(recommendDataSet);
            dataSets.add(realDataSet);
            BarData data = new BarData(dataSets);
            // Width is in x units, so a real bar spans index + 0.25 to index + 0.75 and a
            // recommend bar spans index + 0.35 to index + 0.85.
            data.setBarWidth(0.5f);
            CombinedData combinedData = new CombinedData();
            combinedData.setData(data);
            //add data
            chart.setData(combinedData);
            // A maximum equal to the entity count gives each entity one slot of width 1, with one
            // label per slot.
            chart.getXAxis().setAxisMaximum(entities.size());
            chart.getXAxis().setLabelCount(entities.size());
            chart.getXAxis().setAxisMinimum(0F);
            chart.getXAxis().setGranularity(1.0F);
            chart.getXAxis().setValueFormatter(new AxisValueFormatter(columnName));
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.getXAxis().setCenterAxisLabels(true);
            // The scaled maximum falls back to 20 when every amount is 0, so the y axis still has
            // a range. Multiplying by 1.2 adds 20% headroom: a maximum of 2.5 units gives an axis
            // top of 3.0.
            float max = (float) (leftMaxVal / un.getUnitMoney());
            if (max == 0)
                max = 20;

            chart.getAxisLeft().setAxisMaximum(max * 1.2f);
            chart.getAxisLeft().setAxisMinimum(0f);
            chart.getAxisLeft().setDrawAxisLine(true);
                chart.getAxisLeft().setDrawGridLines(true);

                chart.setDragEnabled(false);
                chart.setScaleXEnabled(false);
                chart.setScaleYEnabled(false);
                // Posting defers invalidate to a later message on the UI thread, after the current
                // bind and layout work has run.
                itemView.post(this::refreshChart);
        } catch (Exception e) {
            CommonUtils.logException(e, "AnalysisFinanceChartViewHolder setupChartView");
        }

    }

    /**
     * Khi click vào màn hình
     *
     * @param view View
     */
    private void onEmptyClick(View view) {
        // Forwards a tap on the empty layout to the adapter's action callback.
        callback.onAction();
    }


    /**
     * khi click vao button thêm sự kiện
     *
     * @param view View
     */
    private void onAddClick(View view) {
        // Does the same as a tap on the empty layout.
        callback.onAction();
    }


    public static void onHintClick(View view) {
    }


    /**
     * Refresh lại biểu đồ
     */
    private void refreshChart() {
        chart.invalidate();
    }

/**
 * Implemented by the host so it can react when a bind shows the empty state or the data state.
 */
public interface ChartListener {
    void showDataState();
    void showEmptyState();

}
}
