/*
 * Shows a dialog that draws the current month as a bar, with an indicator placed at the share of
 * the month already passed. initViews binds the views and fills the body from an HTML string
 * resource. loadData sizes the bar from contentWidth, which getDialogWidth sets, and shows the
 * date range and the remaining days. It then opens two tooltips and wires the buttons. The
 * indicator is sized in a runnable posted to its view. Each step logs its exceptions through
 * CommonUtils instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltipUtils;

import java.util.Calendar;
import java.util.Date;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class HelpBudgetDialog extends BaseDialog {
    /**
     * All null until initViews binds them; loadData dereferences them.
     */
    public CustomTextView okButton, cancelButton, remainingDaysText, topHintView, bottomHintView, dateRangeText;
    public OnConfirmListener listener;
    public View indicatorView;
    public final Activity activity;
    public LinearLayout barLayout;
    public ImageView arrowImage;
    /**
     * Written only by getDialogWidth and read by loadData; while it is 0, sizeBar comes out
     * negative whenever the subtracted dimensions are positive.
     */
    public int contentWidth;

    public HelpBudgetDialog(Context context, Activity activity, OnConfirmListener listener) {
        super(context);
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public int getLayoutResId() {
        return 2131493180;
    }


    private void onCancelClick(View view) {
        try {
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListMainFragment onClick");
        }
    }

    /**
     * Dismisses first, then calls the listener; any exception from either, including a null
     * listener, is logged and swallowed.
     */
    private void onOkClick(View view) {
        try {
            dismiss();
            listener.onConfirm();
        } catch (Exception e) {
            CommonUtils.logException(e, "BudgetListMainFragment onClick");
        }
    }

    @Override
    public int getDialogWidth() {
        // Ninety percent of the screen width, truncated: a 1080 px screen gives 972, which
        // loadData later reuses to size the bar.
        contentWidth = (int) (CommonUtils.getScreenWidth(activity) * 0.9);
        return contentWidth;
    }

    @Override
    public void initViews() {
        try {
            barLayout = findViewById(R.id.linearLayout);
            dateRangeText = findViewById(R.id.dateRangeText);
            arrowImage = findViewById(R.id.spaceViewRound);
            indicatorView = findViewById(R.id.indicatorView);
            remainingDaysText = findViewById(R.id.remainingDaysText);
        topHintView = findViewById(R.id.topHintView);
            bottomHintView = findViewById(R.id.bottomHintView);
            okButton = findViewById(R.id.okButton);
            cancelButton = findViewById(R.id.cancelButton);
            CustomTextView contentText = findViewById(R.id.contentText);
            // Html.fromHtml turns the string resource's markup into styled text.
            contentText.setText(Html.fromHtml(getString(2131889511)));


        }catch (Exception e){
            CommonUtils.logException(e, "HelpBudgetDialog initView");
        }
    }

    @Override
    public void loadData() {
        try {
            if (getWindow() != null)
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // sizeBar is contentWidth minus two of each of two dimensions: with 972, 16 and 20 it
            // is 972 - 32 - 40 = 900, and halfSizeBar is 450.
            int verticalIndicatorWidth =  context.getResources().getDimensionPixelSize(2131165453) *2;
            int sizeBar = contentWidth - verticalIndicatorWidth - context.getResources().getDimensionPixelSize(2131165848) *2;
            int halfSizeBar = sizeBar / 2;
            Date today = CommonUtils.getCurrentDate();
            Calendar monthStart = Calendar.getInstance();
            monthStart.setTime(today);
            // Only the day-of-month field changes, so both bounds keep today's time of day.
            monthStart.set(Calendar.DAY_OF_MONTH, monthStart.getActualMinimum(Calendar.DAY_OF_MONTH));
            Date firstDayOfMonth = monthStart.getTime();
            Calendar monthEnd = Calendar.getInstance();
            monthEnd.setTime(today);
            monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
            Date lastDayOfMonth = monthEnd.getTime();
            dateRangeText.setText(CommonUtils.formatWithoutYear(firstDayOfMonth) + " - " + CommonUtils.formatWithoutYear(lastDayOfMonth));
            double countDay = CommonUtils.countDaysOfBudget(firstDayOfMonth, lastDayOfMonth);
            double daysAfterFirstDay = CommonUtils.countDaysOfBudget(firstDayOfMonth, today);
            // Share of the period already passed, scaled to the bar: counts of 30 and 15 give
            // ratio 0.5 and, with sizeBar 900, an indicatorWidth of 450.
            double ratio = daysAfterFirstDay / countDay;
            int indicatorWidth = (int) (sizeBar * ratio);

            int sizeIcon = context.getResources().getDimensionPixelSize(2131166218);
            int margin = context.getResources().getDimensionPixelSize(2131165453);
            // Posted to the view's queue, so the size update runs after the current layout work,
            // using the values captured now.
            indicatorView.post(() -> updateIndicator(indicatorWidth, sizeIcon, sizeBar, margin));

            barLayout.setBackground(context.getResources().getDrawable(2131231787, context.getTheme()));

            // The bar's width is set in place to half of sizeBar. Its background is then chosen by
            // comparing that half with indicatorWidth, replacing the one set just above: with 450
            // and 450 the else drawable is used.
            ViewGroup.LayoutParams layoutParams = barLayout.getLayoutParams();
            layoutParams.width = halfSizeBar;
            if (halfSizeBar < indicatorWidth) barLayout.setBackground(context.getResources().getDrawable(2131231699, context.getTheme()));
            else barLayout.setBackground(context.getResources().getDrawable(2131231701, context.getTheme()));

            int remainingDays = CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), monthEnd.getTime()); // Tính số ngày còn lại
            remainingDaysText.setText(String.format(getContext().getString(2131887100), remainingDays));

            // Needed because the width was changed on the existing LayoutParams object, which does
            // not start a new layout by itself.
            barLayout.requestLayout();

            // Two non-modal tooltips, above topHintView and below bottomHintView, share one
            // content layout; touches inside or outside do not close them.
            new SimpleTooltip.Builder(context)
                    .anchorView(topHintView)
                    .dismissOnOutsideTouch(false)
                    .dismissOnInsideTouch(false)
                    .modal(false)
                    .arrowHeight(SimpleTooltipUtils.pxFromDp(3F))
                    .margin(SimpleTooltipUtils.pxFromDp(8))
                    .padding(SimpleTooltipUtils.pxFromDp(6))
                    .text(2131889507)
                    .gravity(Gravity.TOP)
                    .animated(true)
                    .contentView(2131493872, R.id.spaceViewRound2)
                    .build().show();

            new SimpleTooltip.Builder(context)
                    .anchorView(bottomHintView)
                    .dismissOnOutsideTouch(false)
                    .dismissOnInsideTouch(false)
                    .modal(false)
                    .arrowHeight(SimpleTooltipUtils.pxFromDp(3))
                    .margin(SimpleTooltipUtils.pxFromDp(8))
                    .padding(SimpleTooltipUtils.pxFromDp(12))
                    .text(2131889506)
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .contentView(2131493872, R.id.spaceViewRound2)
                    .build()
                    .show();
            // Click handlers are attached last, so if an earlier step throws, the buttons are left
            // without them.
            cancelButton.setOnClickListener(this::onCancelClick);
            okButton.setOnClickListener(this::onOkClick);
        } catch (Exception e) {
            CommonUtils.logException(e, "HelpBudgetDialog onViewCreated");
        }
    }

    /**
     * Chooses the arrow icon and indicator width by where indicatorWidth falls. Below half the
     * icon, the width is pulled in by 4 dp. Past sizeBar minus the icon, it is shortened by the
     * icon and widened by 4 dp. Otherwise the icon is centred on it. Example: indicatorWidth 450,
     * sizeIcon 48 and sizeBar 900 take the middle case, giving size 426 and a width of 426 plus
     * margin.
     */
    private void updateIndicator(int indicatorWidth, int sizeIcon, int sizeBar, int margin){
        int size;
        int dp = CommonUtils.dpToPx(4, getContext());

        // Handle indicator positioning and set appropriate arrow icons
        if (indicatorWidth < sizeIcon / 2) {
            size = indicatorWidth - dp;
            arrowImage.setImageDrawable(getContext().getResources().getDrawable(2131232504, activity.getTheme()));
        } else if (indicatorWidth > sizeBar - sizeIcon) {
            size = indicatorWidth - sizeIcon +dp;
            arrowImage.setImageDrawable(getContext().getResources().getDrawable(2131232505, activity.getTheme()));
        } else {
            size = indicatorWidth - sizeIcon / 2;
            arrowImage.setImageDrawable(getContext().getResources().getDrawable(2131232503, activity.getTheme()));
        }

        // Set the indicator width
        indicatorView.getLayoutParams().width = size + margin;
        // Required since the width was set on the existing layout params.
        indicatorView.requestLayout();
    }

    /**
     * Receives onConfirm from the OK button after the dialog has been dismissed.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

}
