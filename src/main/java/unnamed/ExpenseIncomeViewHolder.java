/*
 * Binds one dashboard list row that compares income with expense for a chosen report period. The
 * row shows amount texts, two bars sized against each other, a popup menu for picking the period,
 * a pie chart of category shares with up to four legend rows, and a hint built from bank
 * transaction counts. findViews fills the view fields, and binding relies on them. bindData builds
 * the period menu, sets texts and bar heights, wires the click handlers and then calls
 * bindPieChart, which reads the amounts layout visibility that bindData has just set. Click
 * handlers forward to the DashBoardView listener, some after posting a REPORT_CLICKED event, and
 * errors raised while binding are caught and logged.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import unnamed.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.ExpenseIncomeItem;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import org.greenrobot.eventbus.EventBus;
import androidx.core.content.ContextCompat;

/**
 * Holds view references that findViews looks up and each bind reuses. context inflates the menu,
 * formats currency and supplies the screen height, while resourceContext supplies strings, colors,
 * drawables, display metrics and theme attributes.
 */
public class ExpenseIncomeViewHolder extends BaseViewHolder<ListItem> {

    /**
     * Two colors parsed once when the class loads; bindData copies them into a list each time it
     * binds an ExpenseIncomeItem.
     */
    public final static int[] PIE_COLORS = new int[]
            {Color.parseColor("#2db84c"), Color.parseColor("#ef5362")};
    /**
     * Title of the selected period, set by createReportTypeMenu from the report's current type.
     */
    public CustomTextView reportTypeText;

    public CustomTextView expenseAmountText;

    public CustomTextView incomeAmountText;

    /**
     * Shows income minus expense, or the money mask when amounts are hidden.
     */
    public CustomTextView expenseBalanceText;

    /**
     * Text comes from updateEmptyText, which pairs the period name with the empty-report title.
     */
    public CustomTextView emptyText;

    public LinearLayout summaryLayout;

    public LinearLayout emptyLayout;

    /**
     * Its visibility also decides whether pieContainer stays shown when the pie has no details, so
     * bindData must set it before bindPieChart runs.
     */
    public LinearLayout amountsLayout;

    public LinearLayout categoryLayout;

    public LinearLayout pieContainer;

    public LinearLayout reportTypeLayout;

    public LinearLayout legendLayout;

    public ImageView filterButton;

    /**
     * Anchor view for the period popup; it must be found before createReportTypeMenu builds the
     * MenuPopupHelper.
     */
    public ImageView menuAnchorView;

    /**
     * The five menu item fields are reassigned by every createReportTypeMenu call. clearMenuIcons
     * dereferences all five, so it can only run after a menu has been built.
     */
    public MenuItem menuItemToday;

    public MenuItem menuItemThisWeek;

    public MenuItem menuItemThisMonth;

    public MenuItem menuItemQuarter;

    public MenuItem menuItemThisYear;

    /**
     * Bar heights are set in pixels on the layout params, and requestLayout then applies them.
     */
    public View incomeBar;

    public View expenseBar;

    /**
     * The legend name, percent and dot fields are filled in the order of getTopDetails. Row n
     * shows the nth top detail.
     */
    public TextView category1NameText;
    public TextView category2NameText;
    public TextView category3NameText;
    public TextView category4NameText;
    public CustomTextView category1PercentText;
    public CustomTextView category2PercentText;
    public CustomTextView category3PercentText;
    public CustomTextView category4PercentText;
    /**
     * Each dot's background must be a GradientDrawable, because setLegendColor casts it to recolor
     * the dot.
     */
    public TextView category1ColorDot;
    public TextView category2ColorDot;
    public TextView category3ColorDot;
    public TextView category4ColorDot;
    /**
     * Rows 1 to 4 are shown or hidden according to how many top details exist, up to four.
     */
    public LinearLayout legendRow1;
    public LinearLayout legendRow2;
    public LinearLayout legendRow3;
    public LinearLayout legendRow4;
    public CustomTextView categoryHintText;

    public PieChart pieChart;

    public View onSummaryClickView;

    /**
     * Hidden by bindPieChart whenever pie data is bound, whether or not it has details.
     */
    public View onFilterClickView;

    public CustomTextViewV2 transactionsButton;

    public CustomTextViewV2 reportButton;

    public Context context;

    public Context resourceContext;

    /**
     * Receives navigation and report-type requests. The summary, chart, category and navigation
     * handlers skip the call when it is null.
     */
    public final DashBoardView listener;

    /**
     * Rebuilt on each bindData that has a non-null report, and shown by onReportTypeClick.
     */
    public MenuPopupHelper reportTypeMenu;

    /**
     * Only stores the contexts and the listener. Views are looked up in findViews, not here.
     */
    public ExpenseIncomeViewHolder(Context context, View itemView, DashBoardView listener, Context resourceContext) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.resourceContext = resourceContext;
    }

    /**
     * Opens the report captured when the row was last bound; that report may be null if the item
     * carried none.
     */
    private void onSummaryClick(IncomeExpenseReport report, View view) {
        if (listener != null) {
            listener.openReport(report);
        }
    }

    /**
     * Same forwarding as onSummaryClick, but for taps on the pie container.
     */
    private void onCategoryClick(IncomeExpenseReport report, View view) {
        if (listener != null) {
            listener.openReport(report);
        }
    }

    /**
     * Forwards taps on the chart view itself to openReport with the bound report.
     */
    private void onChartClick(IncomeExpenseReport report, View view) {
        if (listener != null) {
            listener.openReport(report);
        }
    }

    /**
     * Posts REPORT_CLICKED before checking the listener, so event subscribers are notified even
     * when no listener is set.
     */
    private void onTodayClick(View view) {
        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.REPORT_CLICKED));
        if (listener != null) {
            listener.openReportTab();
        }
    }

    /**
     * Same sequence as onTodayClick: post the event, then open the report tab.
     */
    private void onTransactionsClick(View view) {
        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.REPORT_CLICKED));
        if (listener != null) {
            listener.openReportTab();
        }
    }

    private void onReportClick(View view) {
        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.REPORT_CLICKED));
        if (listener != null) {
            listener.openReportTab();
        }
    }

    /**
     * Posts the same event but asks the listener to navigate to the report instead of opening the
     * report tab.
     */
    private void onReportNavigateClick(View view) {
        EventBus.getDefault().post(new NotificationEvent(NotificationEvent.REPORT_CLICKED));
        if (listener != null) {
            listener.navigateReport();
        }
    }

    /**
     * Opens the report tab without posting REPORT_CLICKED.
     */
    private void onYearClick(View view) {
        if (listener != null) {
            listener.openReportTab();
        }
    }

    /**
     * Looks up every view by id inside one try block. If a lookup throws, the exception is logged
     * and the lookups after it are skipped, so those fields stay null.
     */
    @Override
    public void findViews(View view) {
        try {
            incomeAmountText = view.findViewById(R.id.income_amount_text);
            expenseAmountText = view.findViewById(R.id.expense_amount_text);
            expenseBalanceText = view.findViewById(R.id.expense_balance_text);
            menuAnchorView = view.findViewById(R.id.anchor);
            reportTypeLayout = view.findViewById(R.id.report_type_layout);
            emptyText = view.findViewById(R.id.empty_text);
            emptyLayout = view.findViewById(R.id.empty_layout);
            amountsLayout = view.findViewById(R.id.expense_income_layout);
            summaryLayout = view.findViewById(R.id.summary_layout);
            reportTypeText = view.findViewById(R.id.chart_title_text);
            menuAnchorView = view.findViewById(R.id.anchor);
            FrameLayout chartContainer = view.findViewById(R.id.chart_container);
            incomeBar = view.findViewById(R.id.income_amount_bar);
            expenseBar = view.findViewById(R.id.expense_amount_bar);
            pieChart = view.findViewById(R.id.chart_pie);
            filterButton = view.findViewById(R.id.filter_button);
            category1NameText = view.findViewById(R.id.category_1_name_text);
            category2NameText = view.findViewById(R.id.category_2_name_text);
            category3NameText = view.findViewById(R.id.category_3_name_text);
            category4NameText = view.findViewById(R.id.category_4_name_text);
            category1PercentText = view.findViewById(R.id.category_1_percent_text);
            category2PercentText = view.findViewById(R.id.category_2_percent_text);
            category3PercentText = view.findViewById(R.id.category_3_percent_text);
            category4PercentText = view.findViewById(R.id.category_4_percent_text);
            category1ColorDot = view.findViewById(R.id.category_1_color_dot);
            category2ColorDot = view.findViewById(R.id.category_2_color_dot);
            category3ColorDot = view.findViewById(R.id.category_3_color_dot);
            category4ColorDot = view.findViewById(R.id.category_4_color_dot);
            legendRow1 = view.findViewById(R.id.legend_row_1);
            legendRow2 = view.findViewById(R.id.legend_row_2);
            legendRow3 = view.findViewById(R.id.legend_row_3);
            legendRow4 = view.findViewById(R.id.legend_row_4);

            pieContainer = view.findViewById(R.id.pie_container);
            legendLayout = view.findViewById(R.id.legend_layout);

            onSummaryClickView = view.findViewById(R.id.report_summary_button);
            onFilterClickView = view.findViewById(R.id.report_button_clickable);
            transactionsButton = view.findViewById(R.id.button_transactions);
            reportButton = view.findViewById(R.id.button_report);

            categoryLayout = view.findViewById(R.id.category_layout);
            categoryHintText = view.findViewById(R.id.category_hint_text);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeViewHolder findViewByID");
        }
    }

    /**
     * Casts the item to ExpenseIncomeItem, and any other ListItem type throws a ClassCastException
     * that the catch logs. When the dashboard data has details, it fills the legend, configures
     * the chart and builds one slice per detail. When the details are null or empty, it clears the
     * chart and hides the legend. A null item or null dashboard data leaves the views untouched.
     */
    public final void bindPieChart(ListItem item, int position) {
        if (item != null) {
            try {
                ExpenseIncomeItem expenseIncomeItem = (ExpenseIncomeItem) item;
                PieChartDashBoardData pieChartDashBoardData = expenseIncomeItem.getPieChartDashBoard();

                if (pieChartDashBoardData != null) {
                    final List<IncomeExpenseReportDetail> reportDetails = pieChartDashBoardData.getDetails();

                    // Palette indexed by each detail's chart color when painting the legend dots.
                    final int[] colors = CommonUtils.getChartColors(resourceContext);
                    if (reportDetails != null && reportDetails.size() > 0) {
                        pieContainer.setVisibility(View.VISIBLE);
                        legendLayout.setVisibility(View.VISIBLE);
                        onFilterClickView.setVisibility(View.GONE);

                        // The legend uses the separate top-details list rather than every report
                        // detail. The chart below still gets one slice for each entry in
                        // reportDetails.
                        List<IncomeExpenseReportDetail> displayDetails = expenseIncomeItem.getPieChartDashBoard().getTopDetails();
                        // Each branch fills one row per top detail and hides the rest; for
                        // example, two details show rows 1 and 2 and hide rows 3 and 4. A parent
                        // name that is empty or null is shown as the outcome_other string.
                        if (displayDetails.size() == 1) {
                            category1NameText.setText(TextUtils.isEmpty(displayDetails.get(0).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(0).getIncomeExpenseParentName());
                            // The percent is formatted with formatCurrency and then inserted into
                            // the text_mask_percent pattern.
                            category1PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(0).getPercent())));
                            setLegendColor(displayDetails.get(0).getChartColor(), colors, category1ColorDot);
                            legendRow1.setVisibility(View.VISIBLE);
                            legendRow2.setVisibility(View.GONE);
                            legendRow3.setVisibility(View.GONE);
                            legendRow4.setVisibility(View.GONE);
                        }
                        if (displayDetails.size() == 2) {
                            category1NameText.setText(TextUtils.isEmpty(displayDetails.get(0).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(0).getIncomeExpenseParentName());
                            category1PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(0).getPercent())));
                            category2PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(1).getPercent())));
                            category2NameText.setText(TextUtils.isEmpty(displayDetails.get(1).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(1).getIncomeExpenseParentName());

                            setLegendColor(displayDetails.get(0).getChartColor(), colors, category1ColorDot);
                            setLegendColor(displayDetails.get(1).getChartColor(), colors, category2ColorDot);
                            legendRow1.setVisibility(View.VISIBLE);
                            legendRow2.setVisibility(View.VISIBLE);
                            legendRow3.setVisibility(View.GONE);
                            legendRow4.setVisibility(View.GONE);
                        }
                        if (displayDetails.size() == 3) {
                            category1NameText.setText(TextUtils.isEmpty(displayDetails.get(0).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(0).getIncomeExpenseParentName());
                            category1PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(0).getPercent())));
                            category2PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(1).getPercent())));
                            category2NameText.setText(TextUtils.isEmpty(displayDetails.get(1).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(1).getIncomeExpenseParentName());
                            category3PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(2).getPercent())));
                            category3NameText.setText(TextUtils.isEmpty(displayDetails.get(2).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(2).getIncomeExpenseParentName());

                            setLegendColor(displayDetails.get(0).getChartColor(), colors, category1ColorDot);
                            setLegendColor(displayDetails.get(1).getChartColor(), colors, category2ColorDot);
                            setLegendColor(displayDetails.get(2).getChartColor(), colors, category3ColorDot);
                            legendRow1.setVisibility(View.VISIBLE);
                            legendRow2.setVisibility(View.VISIBLE);
                            legendRow3.setVisibility(View.VISIBLE);
                            legendRow4.setVisibility(View.GONE);
                        }
                        // Lists longer than four still use only the first four entries. For
                        // example, six top details fill rows 1 to 4, and entries 5 and 6 have no
                        // legend row.
                        if (displayDetails.size() >= 4) {
                            category1PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(0).getPercent())));
                            category1NameText.setText(TextUtils.isEmpty(displayDetails.get(0).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(0).getIncomeExpenseParentName());
                            category2PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(1).getPercent())));
                            category2NameText.setText(TextUtils.isEmpty(displayDetails.get(1).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(1).getIncomeExpenseParentName());
                            category3PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(2).getPercent())));
                            category3NameText.setText(TextUtils.isEmpty(displayDetails.get(2).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(2).getIncomeExpenseParentName());
                            category4PercentText.setText(String.format(resourceContext.getString(R.string.text_mask_percent), CommonUtils.formatCurrency(displayDetails.get(3).getPercent())));
                            category4NameText.setText(TextUtils.isEmpty(displayDetails.get(3).getIncomeExpenseParentName()) ? resourceContext.getString(R.string.outcome_other) : displayDetails.get(3).getIncomeExpenseParentName());

                            setLegendColor(displayDetails.get(0).getChartColor(), colors, category1ColorDot);
                            setLegendColor(displayDetails.get(1).getChartColor(), colors, category2ColorDot);
                            setLegendColor(displayDetails.get(2).getChartColor(), colors, category3ColorDot);
                            setLegendColor(displayDetails.get(3).getChartColor(), colors, category4ColorDot);
                            legendRow1.setVisibility(View.VISIBLE);
                            legendRow2.setVisibility(View.VISIBLE);
                            legendRow3.setVisibility(View.VISIBLE);
                            legendRow4.setVisibility(View.VISIBLE);
                        }

                        // Configure chart
                        pieChart.setDescription(null);
                        pieChart.setDrawEntryLabels(false);
                        pieChart.setExtraOffsets(5, 5, 5, 5);
                        pieChart.getLegend().setEnabled(false);
                        // Entry labels end up enabled. Every entry starts with a single-space
                        // label, so no name shows until onValueSelected writes one.
                        pieChart.setDrawEntryLabels(true);
                        pieChart.setDragDecelerationEnabled(false);
                        pieChart.setRotationEnabled(false);
                        pieChart.setHighlightPerTapEnabled(true);
                        // Slices are drawn as shares of the sum of all entry values, so only the
                        // relative sizes of the ratios below matter.
                        pieChart.setUsePercentValues(true);
                        pieChart.setEntryLabelTextSize(8);
                        // The transparent circle takes the hole color and alpha 0, so no ring is
                        // drawn around the hole.
                        int holeColor = ContextCompat.getColor(resourceContext, R.color.accountSwitcher);
                        pieChart.setHoleColor(holeColor);
                        pieChart.setTransparentCircleColor(holeColor);
                        pieChart.setTransparentCircleAlpha(0);
                        // On selection, only the selected entry gets a padded name label and every
                        // other entry is blanked. Entries are matched by reference, so e has to be
                        // the exact PieEntry object held in the data set.
                        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                            @Override
                            public void onValueSelected(Entry e, Highlight h) {
                                try {
                                    PieData pieData = pieChart.getData();
                                    // Each data set is cast to PieDataSet to reach its entries; a
                                    // different IPieDataSet implementation would throw, and the
                                    // exception is logged.
                                    List<IPieDataSet> dataSets = pieData.getDataSets();

                                    for (IPieDataSet set : dataSets) {
                                        for (PieEntry pieEntry : ((PieDataSet) set).getEntries()) {
                                            if (e == pieEntry) {
                                                // Entry data is either a report detail or,
                                                // otherwise, the PieChartDashBoardData of the single slice. Any other
                                                // type fails the cast, and the exception is logged.
                                                if (pieEntry.getData() instanceof IncomeExpenseReportDetail) {
                                                    pieEntry.setLabel("   " +
                                                            ((IncomeExpenseReportDetail) pieEntry.getData()).getIncomeExpenseParentName() + "   ");
                                                } else {
                                                    pieEntry.setLabel("   " + ((PieChartDashBoardData) pieEntry.getData()).getCategoryName() + "   ");
                                                }
                                            } else {
                                                pieEntry.setLabel(" ");
                                            }
                                        }
                                    }
                                    // Redraws so the relabelled entries appear.
                                    pieChart.invalidate();
                                } catch (Exception e1) {
                                    CommonUtils.logException(e1, "PieChartViewHolder onValueSelected");
                                }
                            }

                            @Override
                            public void onNothingSelected() {
                                try {
                                    PieData pieData = pieChart.getData();
                                    List<IPieDataSet> dataSets = pieData.getDataSets();

                                    for (IPieDataSet set : dataSets) {
                                        for (PieEntry pieEntry : ((PieDataSet) set).getEntries()) {
                                            pieEntry.setLabel(" ");
                                        }
                                    }
                                    pieChart.invalidate();
                                } catch (Exception e1) {
                                    CommonUtils.logException(e1, "PieChartViewHolder onNothingSelected");
                                }
                            }
                        });

                        // Prepare data set
                        final List<PieEntry> entries = new ArrayList<>();

                        // Builds one entry per report detail, in list order.
                        if (reportDetails.size() > 0) {
                            for (IncomeExpenseReportDetail detail : reportDetails) {
                                // Each slice value is the detail total divided by the overall
                                // total; for example, 250 out of 1000 gives 0.25. A zero overall
                                // total leaves every value at 0 instead of dividing by zero.
                                float percent = 0;
                                if (pieChartDashBoardData.getTotalAmount() != 0) {
                                    percent = (float) (detail.getTotalAmount() / pieChartDashBoardData.getTotalAmount());
                                }
                                // A throwaway category object that only carries the image name
                                // used for the icon lookup.
                                IncomeExpenseCategory category =  new IncomeExpenseCategory();
                                category.setImageName(detail.getIncomeExpenseImageName());

                                Bitmap bitmap;
                                // Icon choice: the fixed square icon for the grouped "other"
                                // detail, the asset drawable for transfer transactions, and
                                // otherwise the category icon. Each drawable is cast to
                                // BitmapDrawable, so a non-bitmap drawable throws and aborts the
                                // rest of this bind.
                                if (detail.isOther()) {
                                    bitmap = ((BitmapDrawable) resourceContext.getResources().getDrawable(R.drawable.ic_square_other)).getBitmap();
                                } else {
                                    bitmap =
                                            detail.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue() ?
                                                    ((BitmapDrawable) CommonUtils.loadCategoryIcon(resourceContext,category)).getBitmap() :
                                                    ((BitmapDrawable) CommonUtils.loadAssetDrawable(resourceContext)).getBitmap();
                                }

                                // Converts 20 dp to pixels and truncates to an int; at density 3.0
                                // that gives 60 px. The icon is scaled to a square of that size.
                                float px = 20f;
                                int iconWidth = (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, px,
                                        resourceContext.getResources().getDisplayMetrics());

                                BitmapDrawable resBmp = new BitmapDrawable(resourceContext.getResources(),
                                        Bitmap.createScaledBitmap(bitmap, iconWidth, iconWidth, true));
                                // The label starts as a single space. The detail is attached as
                                // entry data so onValueSelected can read its parent name.
                                entries.add(new PieEntry(percent, " ", resBmp, detail));
                            }

                        } else {
                            IncomeExpenseCategory category =  new IncomeExpenseCategory();
                            category.setImageName(pieChartDashBoardData.getCategoryName());
                            Bitmap bitmap = ((BitmapDrawable) CommonUtils.loadCategoryIcon(resourceContext,category)).getBitmap();
                            float px = 20f;
                            int iconWidth = (int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, px,
                                    resourceContext.getResources().getDisplayMetrics());

                            BitmapDrawable resBmp = new BitmapDrawable(resourceContext.getResources(),
                                    Bitmap.createScaledBitmap(bitmap, iconWidth, iconWidth, true));
                            entries.add(new PieEntry(100, " ", resBmp, pieChartDashBoardData));
                        }

                        // PieDataSet cycles through the color list by entry index, so slice i gets
                        // pieColors[i % pieColors.length]. The legend dots instead use each
                        // detail's own chart color index, so a slice and its legend row can differ
                        // in color.
                        final int[] pieColors = CommonUtils.getChartColors(resourceContext);
                        final List<Integer> colorData = new ArrayList<>();
                        for (int color : pieColors) {
                            colorData.add(color);
                        }

                        // The label "TOTAL_AMOUNT" is never shown, because the chart legend is
                        // disabled above.
                        PieDataSet dataSet = new PieDataSet(entries, "TOTAL_AMOUNT");
                        PieData data = new PieData(dataSet);
                        data.setValueFormatter(new PercentFormatter());
                        dataSet.setColors(colorData);
                        // Slice values are not drawn; only the icons and the selection labels
                        // appear on the chart.
                        dataSet.setDrawValues(false);
                        dataSet.setDrawIcons(true);
                        dataSet.setValueLineColor(Color.parseColor("#656d78"));
                        dataSet.setValueLinePart1OffsetPercentage(100f);
                        dataSet.setValueLinePart1Length(0.55f);
                        dataSet.setValueLinePart2Length(0f);
                        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                        dataSet.setValueLineWidth(1f);
                        dataSet.setIconsOffset(new MPPointF(0, 30));
                        // Leaves a 5-unit gap between adjacent slices.
                        dataSet.setSliceSpace(5f);
                        dataSet.setValueTextColor(Color.parseColor("#FFFFFF"));

                        // Replaces any earlier data, then invalidates so the new slices are drawn.
                        pieChart.setData(data);
                        pieChart.invalidate();
                    } else {
                        // With no details, the chart is cleared and the legend hidden. The
                        // container stays visible only while the amounts layout is visible, which
                        // keeps the pie area present whenever amounts are shown.
                        onFilterClickView.setVisibility(View.GONE);
                        legendLayout.setVisibility(View.GONE);
                        pieChart.clear();
                        if (amountsLayout.getVisibility() == View.VISIBLE) {
                            pieContainer.setVisibility(View.VISIBLE);
                        } else {
                            pieContainer.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "PieChartViewHolder binData");
            }
        }
    }

    /**
     * Binds ExpenseIncomeItem rows: the amounts or empty state, the click handlers, then the pie
     * chart. Items of any other type skip all of that, but still run the bank-count hint section
     * at the end.
     */
    @Override
    public void bindData(final ListItem item, final int position) {
        try {
            if (item instanceof ExpenseIncomeItem) {
                List<Integer> colorData = new ArrayList<>();
                for (int color : PIE_COLORS) {
                    colorData.add(color);
                }

                IncomeExpenseReport expenseIncome =
                        ((ExpenseIncomeItem) item).getIncomeExpense();

                if (expenseIncome != null) {
                    // Building the menu also sets the period title and the check icon, so it runs
                    // before the amounts are filled.
                    reportTypeMenu = createReportTypeMenu(expenseIncome);
                    // Both amounts must be exactly 0.0 for the empty state; for example, income 0
                    // with expense 0.01 still shows the amounts.
                    if (expenseIncome.getExpenseAmount() == 0 && expenseIncome.getIncomeAmount() == 0) {
                        amountsLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        updateEmptyText(expenseIncome);
                    } else {
                        if (listener != null) {
                            // The listener animates the amounts layout before it is made visible.
                            listener.animateAmounts(amountsLayout);
                        }

                        amountsLayout.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        // Income minus expense; for example, income 500 and expense 800 give -300.
                        double balance = expenseIncome.getIncomeAmount() - expenseIncome.getExpenseAmount();
                        // With money hidden, all three texts get the same mask string and the real
                        // values are never set.
                        if (UserSettings.isHideMoney()) {
                            incomeAmountText.setText(context.getString(R.string.text_mask_money));
                            expenseAmountText.setText(context.getString(R.string.text_mask_money));
                            expenseBalanceText.setText(context.getString(R.string.text_mask_money));
                        } else {
                            expenseAmountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol
                                    (context, expenseIncome.getExpenseAmount(), ""));
                            incomeAmountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol
                                    (context, expenseIncome.getIncomeAmount(), ""));
                            expenseBalanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol
                                    (context, balance, ""));
                        }
                        // The tallest bar is one seventh of the screen height; a 2100 px screen
                        // gives 300 px. context must be an Activity, otherwise the cast throws and
                        // this bind is logged and aborted.
                        int maxBarHeightPx = CommonUtils.getScreenHeight((Activity) context) / 7;
                        // The larger amount's bar gets the full height, and the smaller one is
                        // scaled from the two amounts by calculateClampedPercentAlt. A computed
                        // height of 0 is replaced by 2 px.
                        if (expenseIncome.getIncomeAmount() > expenseIncome.getExpenseAmount()) {
                            incomeBar.getLayoutParams().height = maxBarHeightPx;
                            incomeBar.requestLayout();
                            int expenseBarHeightPx = CommonUtils.calculateClampedPercentAlt(maxBarHeightPx, expenseIncome.getIncomeAmount(), expenseIncome.getExpenseAmount());
                            expenseBar.getLayoutParams().height = expenseBarHeightPx;
                            if (expenseBar.getLayoutParams().height == 0) {
                                expenseBar.getLayoutParams().height = 2;
                            }
                            expenseBar.requestLayout();
                        } else if (expenseIncome.getIncomeAmount() == expenseIncome.getExpenseAmount()) {
                            expenseBar.getLayoutParams().height = maxBarHeightPx;
                            expenseBar.requestLayout();
                            incomeBar.getLayoutParams().height = maxBarHeightPx;
                            incomeBar.requestLayout();
                        } else {
                            expenseBar.getLayoutParams().height = maxBarHeightPx;
                            expenseBar.requestLayout();
                            // Mirror of the first branch: expense is larger, so income is scaled
                            // against it.
                            int incomeBarHeightPx = CommonUtils.calculateClampedPercentAlt(maxBarHeightPx, expenseIncome.getExpenseAmount(), expenseIncome.getIncomeAmount());
                            incomeBar.getLayoutParams().height = incomeBarHeightPx;
                            if (incomeBar.getLayoutParams().height == 0) {
                                incomeBar.getLayoutParams().height = 2;
                            }
                            incomeBar.requestLayout();
                        }
                    }

                    // Attached only when a report exists, because onReportTypeClick shows the menu
                    // built just above.
                    reportTypeLayout.setOnClickListener(view -> onReportTypeClick(view));

                } else {
                    // With no report, the empty views are shown, but the amounts layout and the
                    // menu keep whatever the previous bind left.
                    emptyText.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }

                // The lambdas capture this bind's report, so a tap opens the report from the
                // latest bind, even when that report is null.
                summaryLayout.setOnClickListener(view -> onSummaryClick(expenseIncome, view));
                filterButton.setOnClickListener(view -> onFilterClick(view));

                pieContainer.setOnClickListener(view -> onCategoryClick(expenseIncome, view));

                // Touch on the chart itself is disabled, so selection does not fire from taps
                // here. Clicks are handled by a listener set on the chart view.
                pieChart.setTouchEnabled(false);
                pieChart.setOnClickListener(view -> onChartClick(expenseIncome, view));

                onSummaryClickView.setOnClickListener(view -> onTodayClick(view));
                transactionsButton.setOnClickListener(view -> onTransactionsClick(view));
                reportButton.setOnClickListener(view -> onReportClick(view));
                categoryLayout.setOnClickListener(view -> onReportNavigateClick(view));
                onFilterClickView.setOnClickListener(view -> onYearClick(view));

                // Runs last because the no-details branch of bindPieChart reads amountsLayout's
                // visibility, which is set above.
                bindPieChart(item, position);
            }

            // Bank expense and income transaction counts
            int countExpenseTransactionBank = SettingsCache.getInstance().getIntWithDefault("KEY_COUNT_EXPENSE_TRANSACTION_BANK", 0);
            int countIncomeTransactionBank = SettingsCache.getInstance().getIntWithDefault("KEY_COUNT_INCOME_TRANSACTION_BANK", 0);

            // Hidden when neither count is positive. Otherwise the text names each positive count;
            // for example, 3 and 2 give "3 <outcome>, 2 <income>" with both words lowercased.
            if (countExpenseTransactionBank <= 0 && countIncomeTransactionBank <= 0) {
                categoryLayout.setVisibility(View.GONE);
            } else {
                categoryLayout.setVisibility(View.VISIBLE);
                String textCount;
                if (countExpenseTransactionBank > 0 && countIncomeTransactionBank > 0) {
                    textCount = String.format("%s %s, %s %s", countExpenseTransactionBank,
                            resourceContext.getString(R.string.text_outcome).toLowerCase(),
                            countIncomeTransactionBank,
                            resourceContext.getString(R.string.text_income).toLowerCase());
                } else if (countExpenseTransactionBank > 0) {
                    textCount = String.format("%s %s", countExpenseTransactionBank, resourceContext.getString(R.string.text_outcome).toLowerCase());
                } else {
                    textCount = String.format("%s %s", countIncomeTransactionBank, resourceContext.getString(R.string.text_income).toLowerCase());
                }
                // The count text is put into the category_hint pattern, and the result is parsed
                // as HTML before it is displayed.
                categoryHintText.setText(Html.fromHtml(String.format(resourceContext.getString(R.string.category_hint), textCount)));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeViewHolder binData");
        }
    }

    /**
     * Inflates the period menu, anchors a popup helper to menuAnchorView and stores the five items
     * in fields for clearMenuIcons. It then marks the report's current period with a check icon
     * and writes the matching title. Only the Today and ThisMonth choices also tint their item
     * titles with the theme's primary color.
     */
    public final MenuPopupHelper createReportTypeMenu(IncomeExpenseReport expenseIncome) {
        final MenuBuilder menu = new MenuBuilder(context);
        final MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.report_type, menu);
        // Reads colorPrimary from resourceContext's theme and falls back to Color.BLUE when the
        // attribute resolves to no color. The TypedArray is recycled as soon as the value is read.
        int[] attrs = new int[] { R.attr.colorPrimary };
        TypedArray ta = resourceContext.obtainStyledAttributes(attrs);
        int colorPrimary = ta.getColor(0, Color.BLUE);
        ta.recycle();

        final MenuPopupHelper menuPopupHelper = new MenuPopupHelper(context, menu, menuAnchorView);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }

            @Override
            public boolean onMenuItemSelected(MenuBuilder mb, MenuItem mi) {
                clearMenuIcons();
                mi.setIcon(R.drawable.ic_checked);
                listener.changeReportType(mb.findItem(mi.getItemId()));
                return true;
            }
        });

        menuItemToday = menu.findItem(R.id.menu_today);
        menuItemThisWeek = menu.findItem(R.id.menu_this_week);
        menuItemThisMonth = menu.findItem(R.id.menu_this_month);
        menuItemQuarter = menu.findItem(R.id.menu_quarter);
        menuItemThisYear = menu.findItem(R.id.menu_this_year);

        // Clears all icons first, so only the current period ends up checked.
        clearMenuIcons();

        // The period checks are independent ifs compared with enum values. A type that matches
        // none leaves the title unchanged and every item unchecked.
        if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.Today.getValue()) {
            reportTypeText.setText(R.string.text_today);
            menuItemToday.setIcon(R.drawable.ic_checked);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (R.id.menu_today == menuItem.getItemId()) {
                    // The span covers the whole title, so the entire item text takes the primary
                    // color.
                    SpannableString spanString = new SpannableString(menuItem.getTitle());
                    spanString.setSpan(new ForegroundColorSpan(colorPrimary), 0, spanString.length(), 0);
                    menuItem.setTitle(spanString);
                    break;
                }
            }
        }

        if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
            reportTypeText.setText(R.string.text_this_week);
            menuItemThisWeek.setIcon(R.drawable.ic_checked);
        }
        if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
            reportTypeText.setText(R.string.text_this_month);
            menuItemThisMonth.setIcon(R.drawable.ic_checked);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (R.id.menu_this_month == menuItem.getItemId()) {
                    SpannableString spanString = new SpannableString(menuItem.getTitle());
                    spanString.setSpan(new ForegroundColorSpan(colorPrimary), 0, spanString.length(), 0);
                    menuItem.setTitle(spanString);
                    break;
                }
            }
        }
        if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.Quarter.getValue()) {
            reportTypeText.setText(R.string.text_report_type_quarter);
            menuItemQuarter.setIcon(R.drawable.ic_checked);
        }

        if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisYear.getValue()) {
            reportTypeText.setText(R.string.text_this_year);
            menuItemThisYear.setIcon(R.drawable.ic_checked);
        }

        // Forces icons to display in the popup so the check mark can appear.
        menuPopupHelper.setForceShowIcon(true);
        return menuPopupHelper;
    }

    /**
     * Replaces each icon with a transparent color drawable. It needs all five item fields set by
     * createReportTypeMenu.
     */
    public final void clearMenuIcons() {
        menuItemToday.setIcon(android.R.color.transparent);
        menuItemThisWeek.setIcon(android.R.color.transparent);
        menuItemThisMonth.setIcon(android.R.color.transparent);
        menuItemQuarter.setIcon(android.R.color.transparent);
        menuItemThisYear.setIcon(android.R.color.transparent);
    }

    /**
     * chartColor is an index into colors, so a value outside the array throws and ends the
     * caller's bind through its catch. The parameter is used for whichever dot is passed in, not
     * only the first.
     */
    public final void setLegendColor(int chartColor, int[] colors, TextView category1ColorDot) {
        GradientDrawable drawable = (GradientDrawable) category1ColorDot.getBackground();
        drawable.setColor(colors[chartColor]);
    }

    /**
     * Shows the popup built by the latest bindData that had a report.
     */
    private void onReportTypeClick(View view) {
        reportTypeMenu.show();
    }

    private void onFilterClick(View view) {
        listener.openFilter();
    }

    /**
     * Writes the period name, a space and the empty-report title; the Today type, for example,
     * gives the today string followed by that title. A type matching none of the five leaves the
     * text unchanged. A null report only makes the empty views visible.
     */
    public final void updateEmptyText(IncomeExpenseReport expenseIncome) {
        try {
            if (expenseIncome != null) {
                if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.Today.getValue()) {
                    emptyText.setText(String.format("%s %s", resourceContext.getString(R.string.text_today), resourceContext.getString(R.string.text_title_empty_report)));
                }
                if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisWeek.getValue()) {
                    emptyText.setText(String.format("%s %s", resourceContext.getString(R.string.text_this_week), resourceContext.getString(R.string.text_title_empty_report)));
                }
                if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisMonth.getValue()) {
                    emptyText.setText(String.format("%s %s", resourceContext.getString(R.string.text_this_month), resourceContext.getString(R.string.text_title_empty_report)));
                }
                if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.Quarter.getValue()) {
                    emptyText.setText(String.format("%s %s", resourceContext.getString(R.string.text_report_type_quarter), resourceContext.getString(R.string.text_title_empty_report)));
                }

                if (expenseIncome.getCurrentReportType() == CommonEnum.DashboardReportType.ThisYear.getValue()) {
                    emptyText.setText(String.format("%s %s", resourceContext.getString(R.string.text_this_year), resourceContext.getString(R.string.text_title_empty_report)));
                }
            } else {
                emptyText.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeViewHolder updateTextEmpty");
        }
    }
}
