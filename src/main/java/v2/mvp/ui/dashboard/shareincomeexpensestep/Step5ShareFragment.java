/*
 * Builds one step of an income and expense share flow. It loads a 2024 expense report and the
 * category from SqliteReport.getCategoryMax, and shows that category's name, amount and percent
 * share as text beside a pie chart of category shares. The user can then share or save a
 * screenshot of that content. initViews starts the report task, whose callback fills total and the
 * percent title, and then calls setDataOnView, which reads total to build the chart. The displayed
 * strings are also written into static fields of ShareIncomeExpenseActivityV2, so their values
 * outlive this fragment.
 */
package v2.mvp.ui.dashboard.shareincomeexpensestep;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import unnamed.BaseFragment;
import unnamed.SqliteReport;
import unnamed.PercentFormatter;
import unnamed.ShareFileHelper;
import unnamed.ReportDataTask;
import unnamed.PermissionRequestCallback;
import unnamed.PieChartDashBoardData;
import unnamed.IncomeReportItem;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.dashboard.shareincomeexpense.ShareIncomeExpenseActivityV2;
import unnamed.ReportParams;
import vn.com.cyretro.misafinancialbook.R;

public class Step5ShareFragment extends BaseFragment {

    @BindView(R.id.tvTitle2)
    public CustomTextViewV2 tvTitle2;
    @BindView(R.id.tvTitle3)
    public CustomTextViewV2 tvTitle3;
    @BindView(R.id.tvTitle4)
    public CustomTextViewV2 tvTitle4;

    @BindView(R.id.pieChart)
    public PieChart pieChart;

    @BindView(R.id.rlContent)
    public RelativeLayout rlContent;

    @BindView(R.id.llShare)
    public LinearLayout llShare;
    @BindView(R.id.ivSave)
    public ImageView ivSave;
    @BindView(R.id.llShareImage)
    public LinearLayout llShareImage;
    /**
     * Set by onDataLoaded from index 1 of the report result and read by setDataOnView for the
     * slice list, the fallback slice and the ratio denominator; it stays null until the callback
     * runs.
     */
    public PieChartDashBoardData total;

    /**
     * Callback for the report task. Index 1 must be a PieChartDashBoardData and index 2 an
     * IncomeReportItem; a list with only one element throws here. Null or empty input leaves the
     * title and total untouched.
     */
    private void onDataLoaded(ArrayList<Object> valuesDataLoaded) {
        if (valuesDataLoaded != null && valuesDataLoaded.size() > 0) {
            // Index 0 of the result list is never read here.
            total = (PieChartDashBoardData) valuesDataLoaded.get(1);
            IncomeReportItem firstIncome = (IncomeReportItem) valuesDataLoaded.get(2);
            // The percent is cast to float and formatted with no decimals, so 37.6 shows as 38 and
            // the title reads like "Rent (38%)"; the doubled %% in the outer pattern emits the
            // literal percent sign.
            tvTitle4.setText(String.format("%s (%s%%)", firstIncome.getIncomeReportDetail().getIncomeExpenseParentName(), String.format("%.0f", (float) firstIncome.getIncomeReportDetail().getPercent())));
            // Read back from the view after formatting, so the static field holds exactly the
            // displayed text.
            ShareIncomeExpenseActivityV2.topCategoryPercentText = tvTitle4.getText().toString();

        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_5_share;
    }

    @Override
    public void initViews(View parentView) {
        ButterKnife.bind(this, parentView);
        try {

            // Expense report covering the whole of 2024. setDataOnView reads total, which is only
            // set in onDataLoaded; the task answers before loadData returns. Without expenses in
            // 2024 total stays null and the chart setup fails into the catch block.
            ReportDataTask task = new ReportDataTask();
            task.setContext(getContext());
            ReportParams dataArgs = new ReportParams();
            dataArgs.setViewType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
            // dates[0] and dates[1] are used as the start and end of the report range.
            Date[] dates = CommonUtils.getYearRange(2024);
            dataArgs.setFromDate(dates[0]);
            dataArgs.setToDate(dates[1]);
            task.loadData(dataArgs, this::onDataLoaded);

            SqliteReport sqliteReport = new SqliteReport(getContext());
            // The category named in the titles comes from this separate query rather than from the
            // report task, so the titles and the chart come from two different sources.
            IncomeExpenseCategory data = sqliteReport.getCategoryMax();
            setDataOnView(data);
            // Listeners are attached only if nothing above throws; setDataOnView logs its own
            // errors, so a chart failure does not stop them from being attached.
            llShareImage.setOnClickListener(this::onShareClick);
            ivSave.setOnClickListener(this::onSaveClick);
        } catch (Exception e) {
            CommonUtils.logException(e, "Step5ShareFragment fragmentGettingStarted");
        }

    }


    /**
     * Fills the name and amount titles from data, then builds the pie chart from total. A null
     * data throws at the first line and skips everything, while a null total leaves the titles set
     * but throws before the chart gets any data; both are logged.
     */
    public final void setDataOnView(IncomeExpenseCategory data) {
        try {
            tvTitle2.setText(data.getIncomeExpenseCategoryName());
            // Math.abs drops the sign, so an amount of -1500000 and one of 1500000 format the
            // same.
            tvTitle3.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(data.getTotalAmount()), ""));
            ShareIncomeExpenseActivityV2.maxCategoryAmountText = tvTitle3.getText().toString();
            ShareIncomeExpenseActivityV2.maxCategoryNameText = tvTitle2.getText().toString();
            List<IncomeExpenseReportDetail> groupChartDataDetailList = total.getDetails();
            pieChart.setDescription(null);
            pieChart.setDrawEntryLabels(false);
            pieChart.setExtraOffsets(15, 22, 15, 25);
            pieChart.getLegend().setEnabled(false);
            pieChart.setDrawEntryLabels(true);
            pieChart.setEntryLabelColor(Color.parseColor("#434a54"));
            pieChart.setDragDecelerationEnabled(false);
            pieChart.setRotationEnabled(false);
            // Tapping a slice fires the listener below, which is the only place a visible label is
            // set, because every entry is created with a blank label.
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setUsePercentValues(true);
            pieChart.setHoleColor(Color.TRANSPARENT);
            pieChart.setTransparentCircleColor(R.color.color_white);
            pieChart.setTransparentCircleAlpha(0);
            pieChart.setTransparentCircleColor(Color.parseColor("#41AB3C"));
            pieChart.setTransparentCircleAlpha(1);
            pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight h) {
                    try {
                        // Only the selected slice shows its label
                        List<IPieDataSet> dataSets = pieChart.getData().getDataSets();
                        for (IPieDataSet dataSet : dataSets) {
                            for (PieEntry pieEntry : ((PieDataSet) dataSet).getEntries()) {
                                // Compared by reference, not by value, so two slices with equal
                                // values are still told apart.
                                if (entry == pieEntry) {
                                    // Normal slices carry an IncomeExpenseReportDetail. The single
                                    // fallback slice carries the PieChartDashBoardData total.
                                    if (pieEntry.getData() instanceof IncomeExpenseReportDetail) {
                                        IncomeExpenseReportDetail data = (IncomeExpenseReportDetail) pieEntry.getData();
                                        pieEntry.setLabel("   " + data.getIncomeExpenseParentName() + "   ");
                                    } else {
                                        PieChartDashBoardData data = (PieChartDashBoardData) pieEntry.getData();
                                        pieEntry.setLabel("   " + data.getCategoryName() + "   ");
                                    }
                                } else {
                                    pieEntry.setLabel(" ");
                                }
                            }
                        }
                        // Redraws with the changed labels; without it they would appear only on
                        // the next redraw.
                        pieChart.invalidate();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PieChartViewHolder onValueSelected");
                    }
                }

                @Override
                public void onNothingSelected() {
                    try {
                        List<IPieDataSet> dataSets = pieChart.getData().getDataSets();
                        for (IPieDataSet dataSet : dataSets) {
                            for (PieEntry pieEntry : ((PieDataSet) dataSet).getEntries()) {
                                // A tap that hits no slice blanks every label again.
                                pieEntry.setLabel(" ");
                            }
                        }
                        pieChart.invalidate();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "PieChartViewHolder onNothingSelected");
                    }
                }
            });

            List<PieEntry> pieEntries = new ArrayList<>();
            // With a null or empty detail list, one slice of value 100 is drawn with total as its
            // data, which is why the listener checks the type of the entry data.
            if (groupChartDataDetailList != null && groupChartDataDetailList.size() > 0)
                for (IncomeExpenseReportDetail item : groupChartDataDetailList) {
                    float pieValue = 0;
                    if (this.total.getTotalAmount() != 0)
                        pieValue = (float) (item.getTotalAmount() / this.total.getTotalAmount());
                    // The detail rides along as entry data, so the listener can read its parent
                    // name.
                    pieEntries.add(new PieEntry(pieValue, " ", item));
                }
            else {
                pieEntries.add(new PieEntry(100, " ", total));
            }

            List<Integer> colors = new ArrayList<>();
            // The chart gives entry i the color at position i of this list, wrapping around, so
            // the first slice gets this color and every later slice gets the repeated second
            // color. For example, three details give four colors and slices colored first, second,
            // second; the single fallback slice gets this first color.
            colors.add(Color.parseColor("#F4B146"));
            // This loop is skipped when the list is null.
            if (groupChartDataDetailList != null)
                for (IncomeExpenseReportDetail item : groupChartDataDetailList) {
                    colors.add(Color.parseColor("#CBF6C9"));
                }

            PieDataSet dataSet = new PieDataSet(pieEntries, "TOTAL_AMOUNT");
            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter());
            dataSet.setColors(colors);
            // With values hidden, the outside-slice positions and value-line settings below affect
            // only the label of the selected slice.
            dataSet.setDrawValues(false);

            dataSet.setDrawIcons(true);
            dataSet.setValueLineColor(Color.parseColor("#656d78"));
            dataSet.setValueLinePart1OffsetPercentage(100);
            dataSet.setValueLinePart1Length(.85f);
            dataSet.setValueLinePart2Length(.0f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLineWidth(1);
            dataSet.setIconsOffset(new MPPointF(0, 50));
            dataSet.setSliceSpace(5);
            dataSet.setValueTextColor(0);

            // setData replaces any earlier chart data, and invalidate triggers the draw.
            pieChart.setData(pieData);
            pieChart.invalidate();
        } catch (Exception e) {
            CommonUtils.logException(e, "Step5ShareFragment setDataOnView");
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    private void onShareClick(View view) {
        shareImage(false);
    }

    private void onSaveClick(View view) {
        shareImage(true);
    }

    /**
     * Captures rlContent as a bitmap and either sends it to the system share sheet (false) or
     * saves it to the device (true). The work runs in the callback's reset method, which is handed
     * to the host activity's requestPermissions together with the permission list. The host must
     * be a MISAFragmentActivity; otherwise the cast throws and the error is logged.
     */
    public final void shareImage(boolean isSaveImage) {
        try {

            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                @Override
                public String getLabel() {
                    return null;
                }

                @Override
                public String[] getPermissions() {
                    // On Android 13+ storage permission is only requested when saving
                    if (android.os.Build.VERSION.SDK_INT >= 33) {
                        if (isSaveImage)
                            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        return new String[]{};
                    } else
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                @Override
                public void reset() {
                    try {
                        // The fragment may be detached by the time the callback runs; then nothing
                        // is captured.
                        if (getContext() == null)
                            return;
                        // The share controls are hidden before the capture so they are left out of
                        // the bitmap, and they are shown again once the file is written.
                        llShare.setVisibility(View.GONE);
                        if (!isSaveImage) {
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                            File filesDir = getContext().getExternalFilesDir(null);
                            // getExternalFilesDir returns null when shared storage is unavailable;
                            // the resulting NullPointerException is caught below and logged.
                            Objects.requireNonNull(filesDir);
                            // The file goes into an STC folder inside the app's external files
                            // directory and is named from the report title, a dash, and the
                            // current time as yyyy-MM-dd HH:mm:ss.
                            File imageFile = ShareFileHelper.saveBitmapToFile(bitmap, filesDir.getAbsolutePath() + "/STC/", getString(R.string.income_expense_report) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                            llShare.setVisibility(View.VISIBLE);
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Lets the receiving app read the content URI that is attached below.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // From API 24 a file URI placed in an intent is rejected, so a
                            // FileProvider content URI under the provider_authority string is used
                            // instead; older versions get a plain file URI.
                            if (Build.VERSION.SDK_INT >= 24) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(R.string.provider_authority), imageFile));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                            }
                            shareIntent.setType("image/png");
                            startActivity(shareIntent);
                        } else {
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(rlContent);
                            // Saving uses the same name pattern through CommonUtils.saveImage and
                            // then shows a success toast before the controls return.
                            CommonUtils.saveImage(bitmap, getString(R.string.income_expense_report) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                            CommonUtils.showToastSuccess(getActivity(), getString(R.string.store_success));
                            llShare.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "ShareIncomeExpenseFragment  onContinuteAfterRequest");
                    }
                }

                @Override
                public int getRequestCode() {
                    // Step6ShareFragment uses this same request code.
                    return 201;
                }
            });
        } catch (Exception e) {
            // Catches a failed cast of the host activity or a failed permission request.
            CommonUtils.logException(e, "ExportImageFragment shareHistory");
        }
    }

}
