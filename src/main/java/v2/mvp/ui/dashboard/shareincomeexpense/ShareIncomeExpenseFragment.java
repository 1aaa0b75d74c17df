/*
 * Builds a shareable year-summary card showing the user's avatar and name, current balance, total
 * income and expense, and a pie chart of the largest categories, then shares it as a PNG
 * screenshot. initViews binds the views, creates the presenter with this fragment as its callback
 * and starts the loads. Results come back through onTotalChanged, onReportLoaded and
 * onAccountSelected, which fill the views and copy the amounts into informationSetting. That
 * object is the state shared by the edit bottom sheet (editForm, onSaveSetting, onSelectOther) and
 * by the masking methods hideBalance and hideTotalIncomeExpense, so those methods show the loaded
 * amounts only after the presenter callbacks have stored them. shareImage hides the edit and close
 * controls, captures lnContent to a file and hands it to a send intent.
 */
package v2.mvp.ui.dashboard.shareincomeexpense;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.MPPointF;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.EventUpdateStatus;
import com.cyretro.finance.model.IncomeExpenseInformationSetting;
import com.cyretro.finance.model.IncomeExpenseReport;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.IncomeReportCallback;
import unnamed.BaseFragment;
import unnamed.SqliteReport;
import unnamed.ImageUtils;
import unnamed.PercentFormatter;
import unnamed.ShareIncomeExpensePresenter;
import unnamed.ShareFileHelper;
import unnamed.PermissionRequestCallback;
import unnamed.SQLiteIncomeExpenseCategory;
import unnamed.PieChartDashBoardData;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomTextView;
import com.google.gson.Gson;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Fragment hiển thị ảnh chia sẻ tổng kết cuối năm
 */
public class ShareIncomeExpenseFragment extends BaseFragment implements View.OnClickListener, EditInformationBottomSheet.EditInformationListener, IncomeReportCallback {
    /**
     * Default header image, shown only when bindHeader's year check does not match.
     */
    @BindView(R.id.ivDefault)
    public ImageView ivDefault;

    /**
     * Legend rows 1 to 5 under the chart; bindChartData shows as many as there are top categories
     * and sets the rest to GONE.
     */
    @BindView(R.id.lnContent1)
    public LinearLayout lnContent1;
    @BindView(R.id.lnContent2)
    public LinearLayout lnContent2;
    @BindView(R.id.lnContent3)
    public LinearLayout lnContent3;
    @BindView(R.id.lnContent4)
    public LinearLayout lnContent4;
    @BindView(R.id.lnContent5)
    public LinearLayout lnContent5;
    /**
     * Avatar in the card header, filled either from the edited avatar bytes, from the URL built
     * from the saved avatar name, or from a generated initials bitmap.
     */
    @BindView(R.id.ivAvatar)
    public CircleImageView ivAvatar;
    @BindView(R.id.tvTile)
    public TextView tvTile;
    /**
     * Root of the card area; shareImage captures exactly this view, so anything that should appear
     * in the shared image must sit inside it.
     */
    @BindView(R.id.lnContent)
    public LinearLayout lnContent;
    /**
     * Chart configured and filled in bindChartData; slices come from the full detail list, while
     * the legend rows come from the top-detail list.
     */
    @BindView(R.id.pieChart)
    public PieChart pieChart;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.iv_edit)
    public TextView ivEdit;
    /**
     * Last bottom sheet opened by editForm; kept so updateImage can forward picked image bytes to
     * it, and stays null until the first edit.
     */
    public EditInformationBottomSheet editDialog;
    /**
     * Year block shown instead of ivDefault when bindHeader's year check matches.
     */
    @BindView(R.id.lnYearNumber)
    public LinearLayout lnYearNumber;
    /**
     * Share button; its click runs shareImage through onClick.
     */
    @BindView(R.id.lnShareNow)
    public LinearLayout lnShareNow;

    /**
     * Balance text; showBalance writes the plain amount and hideBalance rewrites it masked or
     * plain from informationSetting.
     */
    @BindView(R.id.tvBalance)
    public CustomTextView tvBalance;
    @BindView(R.id.tvTotalIncome)
    public CustomTextView tvTotalIncome;
    @BindView(R.id.tvTotalExpense)
    public CustomTextView tvTotalExpense;
    /**
     * Legend texts; each holds a category name and its percentage formatted from a string
     * resource.
     */
    @BindView(R.id.tvCategory1)
    public CustomTextView tvCategory1;
    @BindView(R.id.tvCategory2)
    public CustomTextView tvCategory2;
    @BindView(R.id.tvCategory3)
    public CustomTextView tvCategory3;
    @BindView(R.id.tvCategory4)
    public CustomTextView tvCategory4;
    @BindView(R.id.tvCategory5)
    public CustomTextView tvCategory5;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    /**
     * Wrapper around the chart and legend, hidden when the chart data has no details.
     */
    @BindView(R.id.lnPieChart)
    public LinearLayout lnPieChart;
    @BindView(R.id.lnShare)
    public LinearLayout lnShare;
    /**
     * Colour swatches next to each legend row; setColorBackground tints their background drawable
     * with a palette colour.
     */
    @BindView(R.id.tvColor1)
    public TextView tvColor1;
    @BindView(R.id.tvColor2)
    public TextView tvColor2;
    @BindView(R.id.tvColor3)
    public TextView tvColor3;
    @BindView(R.id.tvColor4)
    public TextView tvColor4;
    @BindView(R.id.tvColor5)
    public TextView tvColor5;
    /**
     * Extra description line, visible only for the Vietnamese language setting.
     */
    @BindView(R.id.tvDescriptionApp)
    public TextView tvDescriptionApp;
    /**
     * Web link text chosen by language in bindHeader.
     */
    @BindView(R.id.tvLinkWeb)
    public TextView tvLinkWeb;
    /**
     * Category data source passed to the presenter's chart load together with balanceModel.
     */
    public SQLiteIncomeExpenseCategory chartModel;
    /**
     * Presenter created in initViews with this fragment as its callback target; every data load
     * goes through it.
     */
    public ShareIncomeExpensePresenter presenter;
    /**
     * Report data source used for the balance, income/expense totals and chart loads.
     */
    public SqliteReport balanceModel;
    /**
     * Screen state shared with the edit sheet: hide-money flag, user name, avatar bytes, balance
     * and totals. It is created here so hideBalance and editForm always have an object, and
     * onSaveSetting replaces it with the instance returned by the sheet.
     */
    public IncomeExpenseInformationSetting informationSetting = new IncomeExpenseInformationSetting();

    /**
     * Handle from ButterKnife.bind, released in onDestroy.
     */
    public Unbinder unbinder;

    /**
     * Public no-argument constructor, which the Android framework needs to re-create a fragment.
     */
    public ShareIncomeExpenseFragment() {

    }

    @Override
    public int getLayoutId() {
        // Layout resource inflated for this screen; it must contain every view id bound by
        // @BindView above.
        return 2131493349;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void initViews(View view) {
        // Order matters: views must be bound before listeners are set, the presenter and models
        // must exist before fillDataForm asks for data, and initInformation fills the user name
        // that bindHeader puts in the title. Any exception stops the rest of the setup and is only
        // logged.
        try {
            // gán annotations
            unbinder = ButterKnife.bind(this, view);
            // khởi tạo sự kiện
            ivClose.setOnClickListener(this);
            // The three clickable views share this fragment as listener and are told apart by id
            // in onClick.
            ivEdit.setOnClickListener(this);
            lnShareNow.setOnClickListener(this);
            // khởi tạo presenter
            presenter = new ShareIncomeExpensePresenter(this);
            // đối tượng repot
            balanceModel = new SqliteReport(getContext());
            // đối tượng chart
            chartModel = new SQLiteIncomeExpenseCategory(getContext());
            // gán giá trị mặc định cho thông tin
            initInformation();
            // gán dữ liệu cho màn thông tin
            bindHeader();
            // gán dữ liệu cho form
            fillDataForm();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomExpenseFragment fragmentGettingStarted");
        }
    }

    @Override
    public void onAccountSelected(PieChartDashBoardData incomeExpenseChartData) {
        try {
            bindChartData(incomeExpenseChartData);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment loadChartDataCompleted");
        }
    }

    /**
     * hàm gán dự liệu cho các màn hình
     *
     * @param incomeExpenseChartData
     */
    public final void bindChartData(PieChartDashBoardData incomeExpenseChartData) {
        // A null payload leaves the chart and legend exactly as they were.
        if (incomeExpenseChartData != null) {
            try {
                // lấy danh sách chi tiết biểu đồ
                List<IncomeExpenseReportDetail> lisData = incomeExpenseChartData.getDetails();
                // danh sách màu
                int[] priceceMColorArray = CommonUtils.getChartColorsSecondary(getContext());
                // No details means nothing to draw, so the whole chart block is hidden in the else
                // branch.
                if (lisData != null && lisData.size() > 0) {
                    lnPieChart.setVisibility(View.VISIBLE);
                    // The legend uses the top-detail list while the slices use the full list, so
                    // the two can differ in length. The legend branches below are chosen by its
                    // size; an empty top list sets no legend rows.
                    List<IncomeExpenseReportDetail> topData = incomeExpenseChartData.getTopDetails();
                    // One top category: row 1 shows the name, or a fallback string resource when
                    // the parent name is empty, and the formatted percent; rows 2 to 5 are hidden.
                    if (topData.size() == 1) {
                        // The format resource takes two arguments, name then formatted percent,
                        // and is passed through Html.fromHtml so the resource can carry markup.
                        tvCategory1.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(0).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(0).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(0).getPercent()))));
                        setColorBackground(topData.get(0).getChartColor(), priceceMColorArray, tvColor1);
                        lnContent1.setVisibility(View.VISIBLE);
                        lnContent2.setVisibility(View.GONE);
                        lnContent3.setVisibility(View.GONE);
                        lnContent4.setVisibility(View.GONE);
                        lnContent5.setVisibility(View.GONE);
                    }
                    // Two top categories: same pattern for rows 1 and 2, rows 3 to 5 hidden.
                    if (topData.size() == 2) {
                        tvCategory1.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(0).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(0).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(0).getPercent()))));
                        tvCategory2.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(1).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(1).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(1).getPercent()))));
                        setColorBackground(topData.get(0).getChartColor(), priceceMColorArray, tvColor1);
                        setColorBackground(topData.get(1).getChartColor(), priceceMColorArray, tvColor2);
                        lnContent1.setVisibility(View.VISIBLE);
                        lnContent2.setVisibility(View.VISIBLE);
                        lnContent3.setVisibility(View.GONE);
                        lnContent4.setVisibility(View.GONE);
                        lnContent5.setVisibility(View.GONE);
                    }
                    // Three top categories: rows 1 to 3 filled, rows 4 and 5 hidden.
                    if (topData.size() == 3) {
                        tvCategory1.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(0).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(0).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(0).getPercent()))));
                        tvCategory2.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(1).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(1).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(1).getPercent()))));
                        tvCategory3.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(2).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(2).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(2).getPercent()))));
                        setColorBackground(topData.get(0).getChartColor(), priceceMColorArray, tvColor1);
                        setColorBackground(topData.get(1).getChartColor(), priceceMColorArray, tvColor2);
                        setColorBackground(topData.get(2).getChartColor(), priceceMColorArray, tvColor3);
                        lnContent1.setVisibility(View.VISIBLE);
                        lnContent2.setVisibility(View.VISIBLE);
                        lnContent3.setVisibility(View.VISIBLE);
                        lnContent4.setVisibility(View.GONE);
                        lnContent5.setVisibility(View.GONE);
                    }
                    // Four top categories: rows 1 to 4 filled, row 5 hidden.
                    if (topData.size() == 4) {
                        tvCategory1.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(0).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(0).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(0).getPercent()))));
                        tvCategory2.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(1).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(1).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(1).getPercent()))));
                        tvCategory3.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(2).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(2).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(2).getPercent()))));
                        tvCategory4.setText(Html.fromHtml(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(3).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(3).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(3).getPercent()))));
                        setColorBackground(topData.get(0).getChartColor(), priceceMColorArray, tvColor1);
                        setColorBackground(topData.get(1).getChartColor(), priceceMColorArray, tvColor2);
                        setColorBackground(topData.get(2).getChartColor(), priceceMColorArray, tvColor3);
                        setColorBackground(topData.get(3).getChartColor(), priceceMColorArray, tvColor4);
                        lnContent1.setVisibility(View.VISIBLE);
                        lnContent2.setVisibility(View.VISIBLE);
                        lnContent3.setVisibility(View.VISIBLE);
                        lnContent4.setVisibility(View.VISIBLE);
                        lnContent5.setVisibility(View.GONE);
                    }
                    // Five or more top categories: rows 1 to 4 show the first four entries and row
                    // 5 shows a fixed string in place of a fifth name, with the fifth entry's
                    // colour on its swatch. Any entries beyond the fifth are not listed.
                    if (topData.size() >= 5) {
                        tvCategory1.setText(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(0).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(0).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(0).getPercent())));
                        tvCategory2.setText(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(1).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(1).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(1).getPercent())));
                        tvCategory3.setText(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(2).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(2).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(2).getPercent())));
                        tvCategory4.setText(
                                String.format(getContext().getString(2131888375),
                                        TextUtils.isEmpty(topData.get(3).getIncomeExpenseParentName()) ? getContext().getString(2131886821) : topData.get(3).getIncomeExpenseParentName(),
                                        CommonUtils.formatCurrency(topData.get(3).getPercent())));
                        // Fixed label for the fifth row; no percentage is printed for it.
                        tvCategory5.setText(getContext().getString(2131886684));
                        setColorBackground(topData.get(0).getChartColor(), priceceMColorArray, tvColor1);
                        setColorBackground(topData.get(1).getChartColor(), priceceMColorArray, tvColor2);
                        setColorBackground(topData.get(2).getChartColor(), priceceMColorArray, tvColor3);
                        setColorBackground(topData.get(3).getChartColor(), priceceMColorArray, tvColor4);
                        setColorBackground(topData.get(4).getChartColor(), priceceMColorArray, tvColor5);
                        lnContent1.setVisibility(View.VISIBLE);
                        lnContent2.setVisibility(View.VISIBLE);
                        lnContent3.setVisibility(View.VISIBLE);
                        lnContent4.setVisibility(View.VISIBLE);
                        lnContent5.setVisibility(View.VISIBLE);
                    }

                    // Chart styling: no description, legend or slice labels, because the legend
                    // rows above replace them.
                    pieChart.setDescription(null);
                    // tắt tên phần ở biểu đồ
                    pieChart.setDrawEntryLabels(false);
                    pieChart.getLegend().setEnabled(false);
                    pieChart.setDrawEntryLabels(false);
                    // set màu nền biểu đồ
                    pieChart.setHoleColor(getResources().getColor(2131099818));
                    // set màu transparentCircleColor biểu đồ
                    pieChart.setTransparentCircleColor(getResources().getColor(2131099818));
                    // set alpha = 0
                    pieChart.setTransparentCircleAlpha(0);
                    // Spin, drag momentum and tap highlight are all off, so the chart stays fixed
                    // in the captured image.
                    pieChart.setDragDecelerationEnabled(false);
                    // disable rotateable notes
                    pieChart.setRotationEnabled(false);
                    pieChart.setHighlightPerTapEnabled(false);

                    // Slice values are already fractions of the total computed below, so the chart
                    // must not convert them to percentages again.
                    pieChart.setUsePercentValues(false);

                    List<PieEntry> entries = new ArrayList<>();
                    // other sums the fractions of slices added so far; i counts slices and starts
                    // at 1.
                    float other = 0;
                    int i = 1;
                    // Always true here because of the size check above.
                    if (lisData.size() > 0) {
                        for (IncomeExpenseReportDetail incomeExpenseReportDetail : lisData) {
                            float value = 0;
                            // When the chart total is zero, every detail is added with value 0 and
                            // the slice limit below is never reached.
                            if (incomeExpenseChartData.getTotalAmount() != 0) {
                                // The fifth slice takes whatever the first four left, 1 - other,
                                // and the loop stops. Example: total 1000 and details 400, 300,
                                // 100, 100, 50, 50 give slices 0.4, 0.3, 0.1, 0.1, then 1 - 0.9 =
                                // 0.1 for the rest.
                                if (i >= 5) {
                                    // phần còn lại gộp vào một lát cuối
                                    value = (1 - other);
                                    entries.add(new PieEntry(value, " ", incomeExpenseReportDetail));
                                    break;
                                } else {
                                    // Fraction of the chart total, for example 400 / 1000 = 0.4;
                                    // it is added to other before the next detail.
                                    value = (float) (incomeExpenseReportDetail.getTotalAmount() / incomeExpenseChartData.getTotalAmount());
                                    other += value;
                                    i = i + 1;
                                }
                            }

                            // The detail object is attached as the entry's data, and the label is
                            // a blank space because labels are not drawn.
                            entries.add(new PieEntry(value, " ", incomeExpenseReportDetail));
                        }

                    } else {
                        entries.add(new PieEntry(100, " ", incomeExpenseChartData));
                    }

                    // Slice colours follow palette order by slice position, while the legend
                    // swatches use each detail's own chart colour index, so the two match only
                    // when the colour indexes follow that same order.
                    int[] priceMColorArray = CommonUtils.getChartColorsSecondary(getContext());
                    List<Integer> colors = new ArrayList<>();
                    // A null palette leaves the colour list empty.
                    if (priceMColorArray != null) {
                        for (int color : priceMColorArray) {
                            colors.add(color);
                        }
                    }

                    // The data-set label is never shown because the legend is disabled.
                    PieDataSet dataSet = new PieDataSet(entries, "TOTAL_AMOUNT");

                    PieData data = new PieData(dataSet);
                    data.setValueFormatter(new PercentFormatter());
                    dataSet.setColors(colors);
                    // Values are not drawn, so the value-line and value-position settings below
                    // have no visible effect while this stays false.
                    dataSet.setDrawValues(false);
                    dataSet.setDrawIcons(true);
                    dataSet.setValueLineColor(Color.parseColor("#656d78"));
                    dataSet.setValueLinePart1OffsetPercentage(100f);
                    dataSet.setValueLinePart1Length(0.55f);
                    dataSet.setValueLinePart2Length(0.0f);
                    dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
                    dataSet.setValueLineWidth(1f);
                    // Pushes any entry icons 30 units down from their default position.
                    dataSet.setIconsOffset(new MPPointF(0, 30));
                    // Gap between slices.
                    dataSet.setSliceSpace(5f);
                    dataSet.setValueTextColor(Color.parseColor("#FFFFFF"));
                    // setData replaces any previous chart data, and invalidate forces a redraw
                    // with the new slices.
                    pieChart.setData(data);
                    pieChart.invalidate();
                } else {
                    // Hides the chart and legend together when there is nothing to plot.
                    lnPieChart.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                // bắt lỗi và ghi log
                CommonUtils.logException(ex, "ShareIncomeExpenseFragment binData");
            }
        }
    }

    /**
     * sự kiện click cho các button
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatch by view id for the three views given this listener in initViews.
        switch (v.getId()) {
            case R.id.iv_close:
                closeForm();
                break;
            case R.id.lnShareNow:
                // Logs an analytics event before sharing.
                CommonUtils.logEventFirebase("Chia_sẻ_tổng_kết_năm");
                shareImage();
                break;
            case R.id.iv_edit:
                editForm();
                break;
            default:
                break;
        }
    }

    /**
     * hàm chia sẻ ảnh
     */
    public final void shareImage() {
        // The capture-and-share steps live in the callback's reset; the status sync below runs
        // right after the permission request call returns and does not wait for the share.
        try {
            ((MISAFragmentActivity) getActivity()).requestPermissions(new PermissionRequestCallback() {
                // Request code that identifies this permission request.
                @Override
                public int getRequestCode() {
                    return 201;
                }

                @Override
                public String[] getPermissions() {
                    // On API 33 and later no permission is requested, since the image goes to
                    // app-specific external storage; older versions ask for write access to
                    // external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        return new String[]{};
                    } else {
                        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    }
                }

                @Override
                public void reset() {
                    // Captures the card and starts the share chooser; any failure is logged and
                    // nothing is shared.
                    try {
                        // Skips everything once the fragment is detached, since the capture and
                        // intent need a context.
                        if (getContext() != null) {
                            // ẩn button edit đi
                            ivEdit.setVisibility(View.GONE);
                            // ẩn button đóng ra
                            ivClose.setVisibility(View.GONE);
                            // Edit and close are hidden just before this capture so they are not
                            // part of the image, then made visible again right after the file is
                            // saved.
                            Bitmap bitmap = ShareFileHelper.getBitmapFromView(lnContent);
                            // Saves under the app's external files folder plus "/STC/", with a
                            // name built from a string resource, a dash and the current time
                            // formatted as yyyy-MM-dd HH:mm:ss.
                            File file = ShareFileHelper.saveBitmapToFile(bitmap, getContext().getExternalFilesDir(null).getAbsolutePath() + "/STC/",
                                    getString(2131888792) + "-" + CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", CommonUtils.getCurrentDate()), getContext());
                            // hiển thị lại button edit
                            ivEdit.setVisibility(View.VISIBLE);
                            // hiển thị lại button close
                            ivClose.setVisibility(View.VISIBLE);

                            // Generic send intent; the receiving app is picked by the system.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // NEW_TASK lets the receiving activity start in its own task.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Grants the receiving app read access to the content URI supplied
                            // below.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getString(2131887601), file));
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            // MIME type matches the PNG image saved by ShareFileHelper.
                            shareIntent.setType("image/png");
                            startActivity(shareIntent);
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "ShareIncomeExpenseFragment onContinuteAfterRequest");
                    }
                }

                @Override
                public String getLabel() {
                    return null;
                }
            });
            // cập nhật trạng thái chia sẻ tổng kết năm
            EventUpdateStatus eventUpdateStatus = new EventUpdateStatus();
            // Marks the year-summary event as shared for the current user.
            eventUpdateStatus.setEventCode("SummaryOfYear");
            eventUpdateStatus.setUserId(UserSettings.getUserId());
            eventUpdateStatus.setAction(CommonEnum.VisibilityAction.SHARE.getValue());
            // Sent only when a network is available; otherwise no sync is attempted for this
            // share.
            if (CommonUtils.isNetworkConnected()) {
                presenter.syncStatus(eventUpdateStatus);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment shareImage");
        }
    }

    /**
     * hàm set phông màu nền cho chart
     *
     * @param index
     * @param priceceMColorArray
     * @param textView
     */
    public final void setColorBackground(int index, int[] priceceMColorArray, TextView textView) {
        // mutate() gives this view its own drawable state, so tinting one swatch does not recolour
        // other views that share the same background. The background must be a GradientDrawable
        // and index must fall inside the palette; a cast or index error is logged and leaves the
        // swatch untouched.
        try {
            ((GradientDrawable) textView.getBackground().mutate()).setColor(priceceMColorArray[index]);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment setBackgroundColor");
        }
    }

    /**
     * hàm update ảnh cho màn edit
     *
     * @param byteArrayOutputStream mảng byte của ảnh
     */
    public void updateImage(byte[] byteArrayOutputStream) {
        // Forwards picked image bytes to the open edit sheet; it does nothing if no sheet has been
        // opened yet.
        try {
            if (editDialog != null)
                editDialog.updateImage(byteArrayOutputStream);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment updateImage");
        }
    }

    /**
     * hàm Save khi hoàn tất edit
     *
     * @param informationSetting
     */
    @Override
    public void onSaveSetting(IncomeExpenseInformationSetting informationSetting) {
        // Takes the edited settings object as the new screen state, then redraws avatar, title and
        // amounts from it.
        try {
            this.informationSetting = informationSetting;
            EditCompleted();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment onSave");
        }
    }

    /**
     * hàm sụ kiện set default
     */
    @Override
    public void onSelectOther() {
        // Restores the default information (real name and avatar, money shown) and rewrites the
        // amounts; balance and totals are kept because initInformation does not touch them.
        try {
            initInformation();
            hideBalance();
            hideTotalIncomeExpense();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment setDefault");
        }
    }

    /**
     * hàm close form
     */
    public final void closeForm() {
        // Closes the whole hosting activity, not just this fragment.
        try {
            if (getActivity() != null)
                getActivity().finish();
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment closeForm");
        }
    }

    /**
     * hàm mở màn hình edit
     */
    public final void editForm() {
        try {
            // Passes the current settings to the sheet as JSON, so the sheet edits its own copy
            // and changes reach this screen only through onSaveSetting.
            Gson jp = new Gson();
            // This fragment is the sheet's listener, which receives onSaveSetting and
            // onSelectOther.
            editDialog = EditInformationBottomSheet.newInstance(jp.toJson(this.informationSetting), this);
            editDialog.show(getChildFragmentManager(), "BaseBottomSheet");
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment editForm");
        }
    }

    /**
     * ẩn hiện tiền
     */
    public final void hideBalance() {
        // Redraws the balance from informationSetting, either in full or with the millions masked.
        // It reads the balance stored by showBalance, so before that callback it shows the default
        // balance held in informationSetting.
        try {
            // Negative balances get one text colour resource and zero or positive balances
            // another, the same rule as showBalance.
            if (informationSetting.getBalance() < 0) {
                tvBalance.setTextColor(getActivity().getResources().getColor(2131100806));
            } else
                tvBalance.setTextColor(getActivity().getResources().getColor(2131100828));
            // Masking applies only when the hide-money flag is set; otherwise the full amount is
            // shown.
            if (informationSetting.isHideMoney()) {
                // Vietnamese keeps the part below one million and replaces the millions digits
                // with x; other languages replace the whole amount with a fixed string plus the
                // currency symbol.
                if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                    // maskMoney returns one x per millions digit plus a dot, or null when the
                    // absolute balance is under one million.
                    String string7x = maskMoney((informationSetting.getBalance()));
                    // Part of the balance below one million: 12,345,678 - 12 * 1,000,000 =
                    // 345,678. For -2,500,000 the cast gives -2, so the remainder is -500,000 and
                    // is negated below.
                    double tien3Chu = informationSetting.getBalance() - (int) (informationSetting.getBalance() / 1000000) * 1000000.0;
                    if (!TextUtils.isEmpty(string7x)) {
                        String numberStar = "";
                        // An exact number of millions gives a remainder of 0, which is written as
                        // a literal zero group instead of being formatted.
                        if (tien3Chu == 0.0) {
                            numberStar = "000.000";
                        } else if (tien3Chu < 0) {
                            // The remainder is formatted with a null symbol, so only the digits
                            // are written and the currency symbol is appended once at the end.
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), -tien3Chu, null);
                        } else {
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), tien3Chu, null);
                        }
                        // Mask, remainder, space, currency symbol; for 12,345,678 that is "xx."
                        // followed by the formatted 345,678 and the symbol.
                        tvBalance.setText(String.format("%s%s %s", string7x, numberStar, UserSettings.getCurrencySymbol()));
                    } else {
                        // Under one million there is nothing to mask, so a fixed string resource
                        // replaces the whole amount.
                        tvBalance.setText(getActivity().getString(2131887649));
                    }
                } else {
                    // Non-Vietnamese masking shows a fixed string followed by the currency symbol.
                    tvBalance.setText(String.format("%s %s", getActivity().getString(2131887627), UserSettings.getCurrencySymbol()));
                }

            } else {
                // Unmasked: full amount formatted with the user's currency code.
                tvBalance.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), informationSetting.getBalance(), UserSettings.getCurrencyCode()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment hideBalance");
        }
    }

    /**
     * ẩn hiện tiền thu chi
     */
    public final void hideTotalIncomeExpense() {
        // Same masking rules as hideBalance, applied separately to total income and total expense,
        // using the totals stored by showTotalIncomeExpense.
        try {
            if (informationSetting.isHideMoney()) {
                String totalIncomeString = maskMoney((informationSetting.getTotalIncome()));
                String totalExpense = maskMoney((informationSetting.getTotalExpense()));
                if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                    // Remainders below one million, for example 3,250,000 - 3 * 1,000,000 =
                    // 250,000 for the income.
                    double totalIncomeNumber = informationSetting.getTotalIncome() - (int) (informationSetting.getTotalIncome() / 1000000) * 1000000.0;
                    double totalExpenseNumber = informationSetting.getTotalExpense() - (int) (informationSetting.getTotalExpense() / 1000000) * 1000000.0;

                    // One buffer serves both rows; each row assigns it in every branch before it
                    // is used, so the income value never leaks into the expense text.
                    String numberStar = "";
                    if (!TextUtils.isEmpty(totalIncomeString)) {
                        if (totalIncomeNumber == 0.0) {
                            numberStar = "000.000";
                        } else if (totalIncomeNumber < 0) {
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), -totalIncomeNumber, null);
                        } else {
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), totalIncomeNumber, null);
                        }
                        tvTotalIncome.setText(String.format("%s%s %s", totalIncomeString, numberStar, UserSettings.getCurrencySymbol()));
                    } else {
                        tvTotalIncome.setText(getActivity().getString(2131887649));
                    }
                    if (!TextUtils.isEmpty(totalExpense)) {
                        if (totalExpenseNumber == 0.0) {
                            numberStar = "000.000";
                        } else if (totalExpenseNumber < 0) {
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), -totalExpenseNumber, null);
                        } else {
                            numberStar = CommonUtils.formatCurrencyWithSymbol(getActivity(), totalExpenseNumber, null);
                        }
                        tvTotalExpense.setText(String.format("%s%s %s", totalExpense, numberStar, UserSettings.getCurrencySymbol()));
                    } else {
                        tvTotalExpense.setText(getActivity().getString(2131887649));
                    }
                } else {
                    // Non-Vietnamese masking shows only the fixed string for both totals, without
                    // a currency symbol.
                    tvTotalIncome.setText(getActivity().getString(2131887627));
                    tvTotalExpense.setText(getActivity().getString(2131887627));
                }

            } else {
                // Unmasked: both totals formatted with the user's currency code.
                tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), informationSetting.getTotalExpense(), UserSettings.getCurrencyCode()));
                tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), informationSetting.getTotalIncome(), UserSettings.getCurrencyCode()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment hideIncomExpense");
        }
    }

    /**
     * khởi tạo thông tin màn
     */
    public final void initInformation() {
        // Resets the hide flag and user name and clears the avatar bytes, so the header falls back
        // to the account's avatar or initials; balance and totals are left unchanged.
        try {
            informationSetting.setHideMoney(false);
            informationSetting.setUserName(UserSettings.getFullName());
            // No saved avatar name: an initials bitmap is shown on a background drawable;
            // otherwise the avatar is loaded from its URL.
            if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                // The compressed output written to this stream is not read afterwards, and the
                // avatar bytes stay null.
                Bitmap bitmap = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                ImageUtils.compressWithSizeQuality(bitmap, new ByteArrayOutputStream());
                informationSetting.setByteAvatar(null);
                ivAvatar.setImageBitmap(bitmap);
                // Sets the drawable behind the initials bitmap, using the context's theme.
                ivAvatar.setBackground(getResources().getDrawable(2131231578, getContext().getTheme()));
            } else {
                informationSetting.setByteAvatar(null);
                loadAvatarFromUrl();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment initInformation");
        }
    }

    /**
     * hiển thị avatar
     */
    public final void loadAvatar() {
        // trường hợp edit avatar
        try {
            // Bytes set by the edit sheet take priority over the account avatar.
            if (informationSetting.getByteAvatar() != null) {
                Glide.with(this)
                        .load(informationSetting.getByteAvatar())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivAvatar.setImageResource(2131231978);
                                // Returning false from either listener method lets Glide continue
                                // its normal handling; the failure case also sets a fallback image
                                // resource first.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivAvatar);
            } else {
                // Without edited bytes the same fallback as initInformation applies: initials
                // bitmap or URL load.
                if (CommonUtils.isNullOrEmpty(UserSettings.getAvatarName())) {
                    Bitmap bitmap = CommonUtils.createInitialsBitmap(CommonUtils.getAvatarName());
                    ImageUtils.compressWithSizeQuality(bitmap, new ByteArrayOutputStream());
                    informationSetting.setByteAvatar(null);
                    ivAvatar.setImageBitmap(bitmap);
                    ivAvatar.setBackground(getResources().getDrawable(2131231578, getContext().getTheme()));
                } else {
                    informationSetting.setByteAvatar(null);
                    loadAvatarFromUrl();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment loadAvatar");
        }
    }

    /**
     * hiển thị ảnh từ url
     */
    public final void loadAvatarFromUrl() {
        try {
            // URL built from the saved avatar name and the avatar image source type.
            String urlImage = ImageUtils.getImageUrl(UserSettings.getAvatarName(), CommonEnum.ImageSource.Avatar.getValue());
            if (!TextUtils.isEmpty(urlImage)) {
                // Glide is tied to this fragment, so the request follows the fragment's lifecycle.
                Glide.with(ShareIncomeExpenseFragment.this)
                        .load(Uri.parse(urlImage))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ivAvatar.setImageResource(2131231978);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(ivAvatar);
            } else {
                // An empty URL shows the fallback image directly.
                ivAvatar.setImageResource(2131231978);
            }
            // Title format resource filled with the current user name and passed through
            // Html.fromHtml; this repeats what bindHeader and EditCompleted set.
            tvTile.setText(Html.fromHtml(String.format(getContext().getString(2131887887), informationSetting.getUserName())));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment loadAvatar");
        }
    }

    /**
     * load số dư hiện tại
     */
    public final void bindBalance() {
        try {
            // Result arrives through onTotalChanged.
            presenter.loadCurrentBalance(balanceModel);
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment bindBalance");
        }
    }

    /**
     * bind biểu đồ
     */
    public final void bindChart() {
        // Loads the totals and the chart; the chart result arrives through onAccountSelected.
        try {
            // load số thu chi
            presenter.loadTotalIncomeExpense(balanceModel);
            // load biểu đồ
            presenter.loadChartData(balanceModel, chartModel);
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment bindChart");
        }
    }

    /**
     * gán dự liệu cho form
     */
    public final void fillDataForm() {
        // Starts all three loads; bindTotalIncomeExpense and bindChart both ask for the totals, so
        // onReportLoaded can run twice.
        try {
            // load số dư hiện tại
            bindBalance();
            // load tổng thu chi
            bindTotalIncomeExpense();
            // bind dữ liệu cho biểu đồ
            bindChart();
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment fillDataForm");
        }
    }

    /**
     * Hàm load tổng thu chi
     */
    public final void bindTotalIncomeExpense() {
        try {
            // Result arrives through onReportLoaded.
            presenter.loadTotalIncomeExpense(balanceModel);
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment bindTotalIncomeExpense");
        }
    }

    /**
     * Hàm gán dữ liệu cho Header
     */
    public final void bindHeader() {
        try {

            // Shows the year block only when the returned string equals the year literal compared
            // here; any other value, including null, shows the default image.
            String dateNow = CommonUtils.checkCreateImageDBoption();
            if (TextUtils.equals(dateNow, "2022")) {
                lnYearNumber.setVisibility(View.VISIBLE);
                ivDefault.setVisibility(View.GONE);
            } else {
                ivDefault.setVisibility(View.VISIBLE);
                lnYearNumber.setVisibility(View.GONE);
            }

            String linkWeb;
            // Language "vi" in any letter case picks the Vietnamese link and shows the
            // description; an empty language or any other value picks the other link and hides it.
            if (!TextUtils.isEmpty(UserSettings.getLanguage()) && UserSettings.getLanguage().equalsIgnoreCase("vi")) {
                linkWeb = "app-vi.example";
                tvDescriptionApp.setVisibility(View.VISIBLE);
            } else {
                linkWeb = "app-en.example";
                tvDescriptionApp.setVisibility(View.GONE);
            }
            tvLinkWeb.setText(linkWeb);

            // Title from a format resource with the user name, which initInformation filled just
            // before in initViews.
            tvTile.setText(Html.fromHtml(String.format(getContext().getString(2131887887), informationSetting.getUserName())));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment bindView");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings created in initViews.
        unbinder.unbind();
    }

    /**
     * hàm thay phần triệu của số tiền bằng các ký tự x, mỗi chữ số một ký tự.
     *
     * @param number
     */
    public final String maskMoney(double number) {
        // check số âm
        if (number < 0) {
            // Works on the absolute value, so the sign never affects the mask.
            number = -number;
        }
        String numberString = null;
        // Whole millions in the amount: 12,345,678 gives 12 and 999,999 gives 0.
        int tien3Chu = (int) (number / 1000000);
        // Under one million there is nothing to mask and null is returned; callers treat an empty
        // or null result as the case for the fixed string.
        if (tien3Chu > 0) {
            try {
                StringBuilder xString = new StringBuilder();
                int i = 0;
                // One x for each decimal digit of the millions count: 12 gives "xx", 1,234 gives
                // "xxxx".
                while (i < String.valueOf(tien3Chu).length()) {
                    xString.append("x");
                    i++;
                }
                // The trailing dot separates the masked millions from the remainder the callers
                // append.
                numberString = (xString + ".");
            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShareIncomeExpenseFragment replaceMoney");
            }
        }
        return numberString;
    }

    /**
     * hàm thực hiện khi kết thúc màn edit
     */
    public final void EditCompleted() {
        // Order: avatar and title first, then balance and totals, all read from the settings just
        // saved.
        try {
            loadAvatar();
            tvTile.setText(Html.fromHtml(String.format(getContext().getString(2131887887), informationSetting.getUserName())));
            hideBalance();
            hideTotalIncomeExpense();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment editCompleted");
        }
    }

    /**
     * hàm trả về số dư hiện tại
     *
     * @param amount: số dư hiện tại
     */
    @Override
    public void onTotalChanged(double amount) {
        // The presenter may call this off the main thread, so the view update is posted to the UI
        // thread; it is skipped once the fragment has no activity.
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    showBalance(amount);
                });
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment loadCurrentBalanceCompleted");
        }
    }

    /**
     * hàm show thông tin số dư
     *
     * @param totalAmount: số dư thu chi
     */
    private void showBalance(double totalAmount) {
        // Stores the amount before drawing it so later hideBalance calls can re-mask it.
        informationSetting.setBalance(totalAmount);
        // Negative balances get one colour resource and zero or positive balances another.
        if (totalAmount < 0) {
            tvBalance.setTextColor(getActivity().getResources().getColor(2131100806));
        } else
            tvBalance.setTextColor(getActivity().getResources().getColor(2131100828));
        tvBalance.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this.getActivity(), totalAmount, UserSettings.getCurrencyCode()));
    }

    /**
     * hàm trả về số thu chi
     *
     * @param incomeExpenseReport : report
     */
    @Override
    public void onReportLoaded(IncomeExpenseReport incomeExpenseReport) {
        // Posted to the UI thread for the same reason as onTotalChanged, and skipped when
        // detached.
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> {
                    showTotalIncomeExpense(incomeExpenseReport);
                });
        } catch (Exception ex) {
            // bắt lỗi và ghi log
            CommonUtils.logException(ex, "ShareIncomeExpenseFragment loadTotalIncomeExpenseCompleted");
        }
    }

    /**
     * hàm hiển thị thông tin chi tiêu thu nhập
     *
     * @param incomeExpenseReport : Báo cáo chi tiêu, thu nhập
     */
    private void showTotalIncomeExpense(IncomeExpenseReport incomeExpenseReport) {
        // A null report leaves both the stored totals and the texts unchanged.
        if (incomeExpenseReport != null) {
            // Totals are stored in informationSetting so hideTotalIncomeExpense and the edit sheet
            // can use them later.
            informationSetting.setTotalExpense(incomeExpenseReport.getExpenseAmount());
            informationSetting.setTotalIncome(incomeExpenseReport.getIncomeAmount());
            tvTotalExpense.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this.getActivity(), incomeExpenseReport.getExpenseAmount(), UserSettings.getCurrencyCode()));
            tvTotalIncome.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(this.getActivity(), incomeExpenseReport.getIncomeAmount(), UserSettings.getCurrencyCode()));
        }
    }
}
