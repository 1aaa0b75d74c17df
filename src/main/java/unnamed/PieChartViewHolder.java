/*
 * Draws a PieChartItem as an MPAndroidChart pie with up to four legend rows. Each report detail
 * becomes a slice whose value is its share of the item's amount, carrying a 25 dp icon and the
 * detail itself as entry data. With no details, a single full slice carries the item instead.
 * Slice labels stay blank until a slice is tapped; the selection listener then labels only the
 * tapped slice and redraws. The legend shows the first one to four entries of getTopDetails, with
 * each swatch coloured from the same palette as the slices. findViews must run before bindData,
 * and any failure while binding is logged.
 */
package unnamed;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Mô tả: ViewHolder hiển thị biểu đồ tròn (Pie Chart) kèm chú thích.
 * Sử dụng thư viện MPAndroidChart để render biểu đồ.
 */
public class PieChartViewHolder extends BaseViewHolder<ListItem> {
    //region Variables
    public Context context;
    /**
     * Configured again on every bind, since the holder can be reused for another item.
     */
    public PieChart pieChart;
    /**
     * Row n shows the name of entry n-1 in getTopDetails.
     */
    public TextView tvLegendText1, tvLegendText2, tvLegendText3, tvLegendText4;
    /**
     * Shows each legend entry's percent, formatted by formatCurrency and wrapped in the
     * formatPercent string.
     */
    public CustomTextView tvTotalAmount1, tvTotalAmount2, tvTotalAmount3, tvTotalAmount4;
    /**
     * Colour swatches; setLegendColor requires each background to be a GradientDrawable.
     */
    public TextView tvTextView1, tvTextView2, tvTextView3, tvTextView4;
    /**
     * Rows are set visible or gone to match how many top details there are.
     */
    public LinearLayout legendLayout1, legendLayout2, legendLayout3, legendLayout4;
    //endregion

    //region Constructor
    public PieChartViewHolder(Context context, View itemView) {
        super(itemView);
        // Used for resources, colours, icons and strings throughout binding.
        this.context = context;
    }
    //endregion

    //region Public Methods
    @Override
    public void findViews(View itemView) {
        // The lookups must happen before bindData, which uses every one of these fields.
        pieChart = itemView.findViewById(R.id.chart);

        tvLegendText1 = itemView.findViewById(R.id.tvLegendText1);
        tvLegendText2 = itemView.findViewById(R.id.tvLegendText2);
        tvLegendText3 = itemView.findViewById(R.id.tvLegendText3);
        tvLegendText4 = itemView.findViewById(R.id.tvLegendText4);

        tvTotalAmount1 = itemView.findViewById(R.id.tvTotalAmount1);
        tvTotalAmount2 = itemView.findViewById(R.id.tvTotalAmount2);
        tvTotalAmount3 = itemView.findViewById(R.id.tvTotalAmount3);
        tvTotalAmount4 = itemView.findViewById(R.id.tvTotalAmount4);

        tvTextView1 = itemView.findViewById(R.id.tvTextView1);
        tvTextView2 = itemView.findViewById(R.id.tvTextView2);
        tvTextView3 = itemView.findViewById(R.id.tvTextView3);
        tvTextView4 = itemView.findViewById(R.id.tvTextView4);

        legendLayout1 = itemView.findViewById(R.id.legendLayout1);
        legendLayout2 = itemView.findViewById(R.id.legendLayout2);
        legendLayout3 = itemView.findViewById(R.id.legendLayout3);
        legendLayout4 = itemView.findViewById(R.id.legendLayout4);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Any other ListItem subtype throws ClassCastException here; it is caught and logged,
            // leaving the views as they were.
            PieChartItem data = (PieChartItem) item;
            //region Variables
            List<IncomeExpenseReportDetail> detailList = data.getDetails();
            //endregion

            //region Initialize
            pieChart.setDescription(null);
            // The later setDrawEntryLabels(true) call overrides this one, so entry labels are
            // drawn, though they stay blank until a slice is tapped.
            pieChart.setDrawEntryLabels(false);
            pieChart.setExtraOffsets(5, 5, 5, 5);

            // The chart's own legend is hidden because the four legend rows below replace it.
            pieChart.getLegend().setEnabled(false);

            pieChart.setDrawEntryLabels(true);
            // The hole matches the white colour, and alpha 0 makes the ring around the hole
            // invisible.
            int color = ContextCompat.getColor(context, R.color.white);
            pieChart.setHoleColor(color);
            pieChart.setTransparentCircleColor(color);
            pieChart.setTransparentCircleAlpha(0);
            // Rotation is off and taps highlight slices, so a tap reaches the selection listener
            // instead of spinning the chart.
            pieChart.setDragDecelerationEnabled(false);
            pieChart.setRotationEnabled(false);
            pieChart.setHighlightPerTapEnabled(true);
            // The chart turns slice values into percentages of their sum; for example, values 0.25
            // and 0.75 become 25% and 75%.
            pieChart.setUsePercentValues(true);

            //set on chart click listener
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight highlight) {
                    try {
                        // Goes through every data set, although this chart only ever has one.
                        for (IDataSet set : pieChart.getData().getDataSets()) {
                            for (PieEntry pieEntrytmp : ((PieDataSet) set).getEntries()) {
                                // Compares by identity: the library passes back the same entry
                                // object that is stored in the data set.
                                if (e == pieEntrytmp) {
                                    // A detail slice is labelled with its parent category name,
                                    // padded with three spaces on each side.
                                    if (pieEntrytmp.getData() instanceof IncomeExpenseReportDetail)
                                        pieEntrytmp.setLabel("   " + ((IncomeExpenseReportDetail) pieEntrytmp.getData()).getIncomeExpenseParentName() + "   ");
                                    else {
                                        // The placeholder slice carries the PieChartItem itself,
                                        // so its title is shown instead of a category name.
                                        pieEntrytmp.setLabel("   " + ((PieChartItem) pieEntrytmp.getData()).getTitle() + "   ");
                                    }
                                } else {
                                    // Every other slice goes back to the single-space label it was
                                    // given when created, so only one name shows at a time.
                                    pieEntrytmp.setLabel(" ");
                                }
                            }
                        }
                        // The new labels only appear after the chart is redrawn.
                        pieChart.invalidate();
                    } catch (Exception e1) {
                        CommonUtils.logException(e1, "PieChartViewHolder onValueSelected");
                    }
                }

                @Override
                public void onNothingSelected() {
                    try {
                        // Clearing the selection blanks every label, including the one a tap had
                        // set.
                        for (IDataSet set : pieChart.getData().getDataSets()) {
                            for (PieEntry pieEntrytmp : ((PieDataSet) set).getEntries()) {
                                pieEntrytmp.setLabel(" ");
                            }
                        }
                        pieChart.invalidate();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PieChartViewHolder onNothingSelected");
                    }
                }
            });
            //endregion

            //region Config Pie Chart
            List<PieEntry> pieEntries = new ArrayList<>();

            // Detail slices are built only for a non-empty list; otherwise the placeholder branch
            // runs.
            if (detailList != null && detailList.size() > 0) {//case có giao dịch
                for (IncomeExpenseReportDetail detail : detailList) {
                    Float value;
                    // A zero total gives every slice a value of 0, so there is no division by
                    // zero. Otherwise the value is the detail's share; for example, 250 out of
                    // 1000 gives 0.25.
                    if (data.getAmount() == 0) {
                        value = 0f;
                    } else {
                        value = (float) (detail.getTotalAmount() / data.getAmount());
                    }

                    // This throwaway category only carries the image name that loadCategoryIcon
                    // needs.
                    IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                    incomeExpenseCategory.setImageName(detail.getIncomeExpenseImageName());
                    Bitmap bitmap;
                    // The checks run in order: the "other" image comes first, then the transfer
                    // asset, then the category's own icon, so a detail that is both other and a
                    // transfer gets the other image.
                    if (detail.isOther())
                        bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.image_custom_other, context.getTheme())).getBitmap();
                    else if (detail.getTransactionType() == CommonEnum.MenuTransactionType.TRANSFER.getValue())
                        bitmap = ((BitmapDrawable) CommonUtils.loadAssetDrawable(context)).getBitmap();
                    else {
                        bitmap = ((BitmapDrawable) CommonUtils.loadCategoryIcon(context, incomeExpenseCategory)).getBitmap();
                    }
                    // Converts 25 dp to pixels and truncates; at a density of 2.0 this is 50 px.
                    int icWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics());
                    // Scales the icon to a square with filtering, whatever its original size.
                    bitmap = Bitmap.createScaledBitmap(bitmap, icWidthPx, icWidthPx, true);
                    BitmapDrawable icon = new BitmapDrawable(context.getResources(), bitmap);
                    // The detail is stored as entry data so that onValueSelected can read its
                    // parent name.
                    pieEntries.add(new PieEntry(value, " ", icon, detail));
                }
            } else { //cho trường hợp chưa có giao dịch
                IncomeExpenseCategory incomeExpenseCategory = new IncomeExpenseCategory();
                incomeExpenseCategory.setImageName(data.getImageName());
                Bitmap bitmap = ((BitmapDrawable) CommonUtils.loadCategoryIcon(context, incomeExpenseCategory)).getBitmap();
                int icWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25f, context.getResources().getDisplayMetrics());
                bitmap = Bitmap.createScaledBitmap(bitmap, icWidthPx, icWidthPx, true);
                BitmapDrawable icon = new BitmapDrawable(context.getResources(), bitmap);
                // A value of 100 fills the whole circle, with the item's own icon.
                pieEntries.add(new PieEntry(100, " ", icon, data));
            }


            //region set color
            int[] arrColor = CommonUtils.getChartColors(context);

            // Boxed into a list because setColors takes a List of Integer.
            List<Integer> colors = new ArrayList<>();
            for (int i : arrColor) {
                colors.add(i);
            }
            //endregion

            PieDataSet pieDataSet = new PieDataSet(pieEntries, "TOTAL_AMOUNT");
            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new PercentFormatter());
            // The library picks slice colours by cycling through the list, so slice i gets palette
            // entry i modulo the palette size.
            pieDataSet.setColors(colors);
            pieDataSet.setDrawValues(false);
            // The slice values are hidden; each slice shows only its icon and, once tapped, its
            // label.
            pieDataSet.setDrawIcons(true);
            pieDataSet.setValueLineColor(Color.parseColor("#656d78"));
            // These settings shape the line from a slice to its outside label; a second segment of
            // length 0 leaves a single straight part.
            pieDataSet.setValueLinePart1OffsetPercentage(100f);
            pieDataSet.setValueLinePart1Length(0.85f);
            pieDataSet.setValueLinePart2Length(0f);
            // Labels are placed outside the ring, so a tapped slice's name appears beyond the
            // slice at the end of its line.
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setValueLineWidth(1f);
            // The pie renderer adds the y component to each icon's radius, pushing the icons 50 dp
            // further out along their slices.
            pieDataSet.setIconsOffset(new MPPointF(0, 50f));
            pieDataSet.setSliceSpace(5f);
            pieDataSet.setValueTextColor(Color.parseColor("#FFFFFF"));
            // Setting the data replaces the previous item's slices, and invalidate redraws at
            // once.
            pieChart.setData(pieData);
            pieChart.invalidate(); // refresh
            //endregion

            //region Lengend.
            List<IncomeExpenseReportDetail> lengendDatas = data.getTopDetails();

            // With exactly one entry only the first row shows, and the other three are hidden.
            if (lengendDatas.size() == 1) {

                // An empty parent name falls back to the incomeIdentity string.
                tvLegendText1.setText(TextUtils.isEmpty(lengendDatas.get(0).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(0).getIncomeExpenseParentName());

                tvTotalAmount1.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(0).getPercent())));
                // The detail's chart colour is an index into arrColor, not a colour value.
                setLegendColor(lengendDatas.get(0).getChartColor(), arrColor, tvTextView1);
                legendLayout1.setVisibility(View.VISIBLE);
                legendLayout2.setVisibility(View.GONE);
                legendLayout3.setVisibility(View.GONE);
                legendLayout4.setVisibility(View.GONE);
            }
            // With two entries the first two rows show, and rows three and four are hidden.
            if (lengendDatas.size() == 2) {
                tvLegendText1.setText(TextUtils.isEmpty(lengendDatas.get(0).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(0).getIncomeExpenseParentName());

                tvTotalAmount1.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(0).getPercent())));

                tvTotalAmount2.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(1).getPercent())));
                tvLegendText2.setText(TextUtils.isEmpty(lengendDatas.get(1).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(1).getIncomeExpenseParentName());

                setLegendColor(lengendDatas.get(0).getChartColor(), arrColor, tvTextView1);
                setLegendColor(lengendDatas.get(1).getChartColor(), arrColor, tvTextView2);
                legendLayout1.setVisibility(View.VISIBLE);
                legendLayout2.setVisibility(View.VISIBLE);
                legendLayout3.setVisibility(View.GONE);
                legendLayout4.setVisibility(View.GONE);
            }
            // With three entries only the fourth row is hidden.
            if (lengendDatas.size() == 3) {
                tvLegendText1.setText(TextUtils.isEmpty(lengendDatas.get(0).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(0).getIncomeExpenseParentName());

                tvTotalAmount1.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(0).getPercent())));

                tvTotalAmount2.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(1).getPercent())));
                tvLegendText2.setText(TextUtils.isEmpty(lengendDatas.get(1).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(1).getIncomeExpenseParentName());

                tvTotalAmount3.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(2).getPercent())));
                tvLegendText3.setText(TextUtils.isEmpty(lengendDatas.get(2).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(2).getIncomeExpenseParentName());

                setLegendColor(lengendDatas.get(0).getChartColor(), arrColor, tvTextView1);
                setLegendColor(lengendDatas.get(1).getChartColor(), arrColor, tvTextView2);
                setLegendColor(lengendDatas.get(2).getChartColor(), arrColor, tvTextView3);
                legendLayout1.setVisibility(View.VISIBLE);
                legendLayout2.setVisibility(View.VISIBLE);
                legendLayout3.setVisibility(View.VISIBLE);
                legendLayout4.setVisibility(View.GONE);
            }
            // Four or more entries show all four rows; entries after the fourth are not displayed.
            if (lengendDatas.size() >= 4) {
                tvTotalAmount1.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(0).getPercent())));
                tvLegendText1.setText(TextUtils.isEmpty(lengendDatas.get(0).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(0).getIncomeExpenseParentName());

                tvTotalAmount2.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(1).getPercent())));
                tvLegendText2.setText(TextUtils.isEmpty(lengendDatas.get(1).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(1).getIncomeExpenseParentName());

                tvTotalAmount3.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(2).getPercent())));
                tvLegendText3.setText(TextUtils.isEmpty(lengendDatas.get(2).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(2).getIncomeExpenseParentName());

                tvTotalAmount4.setText(String.format(context.getString(R.string.formatPercent), CommonUtils.formatCurrency(lengendDatas.get(3).getPercent())));
                tvLegendText4.setText(TextUtils.isEmpty(lengendDatas.get(3).getIncomeExpenseParentName()) ? context.getString(R.string.incomeIdentity) : lengendDatas.get(3).getIncomeExpenseParentName());

                setLegendColor(lengendDatas.get(0).getChartColor(), arrColor, tvTextView1);
                setLegendColor(lengendDatas.get(1).getChartColor(), arrColor, tvTextView2);
                setLegendColor(lengendDatas.get(2).getChartColor(), arrColor, tvTextView3);
                setLegendColor(lengendDatas.get(3).getChartColor(), arrColor, tvTextView4);

                legendLayout1.setVisibility(View.VISIBLE);
                legendLayout2.setVisibility(View.VISIBLE);
                legendLayout3.setVisibility(View.VISIBLE);
                legendLayout4.setVisibility(View.VISIBLE);
            }
            //endregion
        } catch (Exception e) {
            CommonUtils.logException(e, "PieChartViewHolder binData");
        }
    }
    //endregion

    //region Private Methods
    public final void setLegendColor(int index, int[] arrColor, TextView textView) {
        // Index 2, for example, takes the third palette colour. An index outside the palette
        // throws, and bindData's catch logs the error.
        int color = arrColor[index];
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setColor(color);
    }
    //endregion
}
