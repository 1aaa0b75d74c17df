/*
 * Binds one income report row: a category name with an "others" fallback, the formatted amount and
 * percent, an icon, and a horizontal bar whose width and color come from the report detail.
 * findViews must run before bindData so the view fields are filled. The context is cast to
 * Activity when bar widths are computed. Any exception during binding is logged and leaves the row
 * partly bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.IncomeExpenseReportDetail;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class LineChartViewHolder extends BaseViewHolder<ListItem> {
    public Context context;
    public ImageView iconView;
    public CustomTextView categoryName;
    public CustomTextView amountText;
    public CustomTextView percentText;
    public LinearLayout barContainer;
    public View barView;

    public LineChartViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View itemView) {
        iconView = itemView.findViewById(R.id.iconView);
        categoryName = itemView.findViewById(R.id.categoryName);
        amountText = itemView.findViewById(R.id.amountText);
        percentText = itemView.findViewById(R.id.percentText);
        barContainer = itemView.findViewById(R.id.barContainer);
        barView = itemView.findViewById(R.id.barView);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // The item must be an IncomeReportItem; any other ListItem throws a
            // ClassCastException, which the catch below logs.
            IncomeExpenseReportDetail detail = ((IncomeReportItem) item).getIncomeReportDetail();

            categoryName.setText(
                    TextUtils.isEmpty(detail.getIncomeExpenseParentName())
                            ? context.getString(R.string.others)
                            : detail.getIncomeExpenseParentName());

            String formattedAmount = CommonUtils.convertDoubleToCurrencyWithSymbol(context, detail.getTotalAmount(), null);
            String formattedPercent =
                    "(" + CommonUtils.formatAmount(detail.getPercent()) + "%)";

            amountText.setText(formattedAmount);
            percentText.setText(formattedPercent);

            if (detail.getPercent() == 0) {
                // Layout param widths are in pixels, so a zero percent gets an 8 px stub rather
                // than no bar at all.
                barView.getLayoutParams().width = 8; // minimum bar width
            } else {
                // The available width is the screen width minus two item margins, the padding and
                // the tag size; for example 1080 - 2*16 - 16 - 48 = 984 px.
                int maxWidth = CommonUtils.getScreenWidth((Activity) context)
                        - context.getResources().getDimensionPixelOffset(R.dimen.itemVerticalMargin) * 2
                        - context.getResources().getDimensionPixelOffset(R.dimen.paddingVertical)
                        - context.getResources().getDimensionPixelOffset(R.dimen.tagSize);

                barView.getLayoutParams().width = CommonUtils.calculateClampedPercent(maxWidth, detail.getSumGroupAmount(), detail.getTotalAmount());

            }

            // a zero group total uses the full available width
            if (detail.getSumGroupAmount() == 0) {
                // This check runs after the percent branch and overrides it, so a zero group total
                // gives full width even when the percent is zero.
                int screenWidth = CommonUtils.getScreenWidth((Activity) context);

                int maxWidth = screenWidth
                        - context.getResources().getDimensionPixelOffset(R.dimen.itemVerticalMargin) * 2
                        - context.getResources().getDimensionPixelOffset(R.dimen.paddingVertical)
                        - context.getResources().getDimensionPixelOffset(R.dimen.tagSize);

                barView.getLayoutParams().width = maxWidth;
            } else if (barView.getLayoutParams().width <= 8) {
                // Any computed width of 8 px or less is raised to 8 so the bar stays visible; for
                // example, 3 becomes 8.
                barView.getLayoutParams().width = 8;

            }

            // The width was changed in place on the existing layout params object, so a layout
            // request is needed for the view to pick it up.
            barView.requestLayout();

            // This category object carries just the image name, for loadCategoryIcon.
            IncomeExpenseCategory category = new IncomeExpenseCategory();
            category.setImageName(detail.getIncomeExpenseImageName());

            if (detail.isOther()) {
                Drawable icon = context.getResources().getDrawable(R.drawable.ic_more_group_tag, context.getTheme());
                iconView.setImageDrawable(icon);

            } else {
                // Rows that are not "other" use the category icon, unless the transaction type is
                // transfer, which shows the app icon instead.
                if (detail.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    CommonUtils.loadCategoryIcon(context, category, iconView);

                } else {
                    CommonUtils.loadAppIconFromAssets(context, iconView);

                }
            }

            int[] chartColors = CommonUtils.getChartColors(context);
            // getChartColor is used as a palette index; an out-of-range value throws and is
            // logged, and the bar keeps its previous color.
            int color = chartColors[detail.getChartColor()];
            GradientDrawable drawable = (GradientDrawable) barView.getBackground();
            drawable.setColor(color);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "LineChartViewHolder binData");
        }
    }
}
