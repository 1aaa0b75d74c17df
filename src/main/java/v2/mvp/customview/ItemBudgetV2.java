/*
 * Row view that renders a Budget as its amount, the remaining or overspent figure, a spending bar,
 * a time marker and date-dependent status views. initView inflates the detail or normal layout,
 * chosen by an XML flag at construction, and stores the child views. bindData computes an
 * available width from the screen width, sizes the bar by spent ÷ amount, places the marker by
 * elapsed days over the budget length, and picks colors and icons from the balance. Offsets,
 * history mode and detail mode must be set before bindData, which reads them. In history mode
 * setViewHistoryBudget runs last, so its visibility choices win.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;

import java.util.Calendar;

import vn.com.cyretro.misafinancialbook.R;

public class ItemBudgetV2 extends LinearLayout {

    public Context context;
    public CustomTextView periodText;
    public CustomTextViewV2 budgetNameView;
    public CustomTextView statusText;
    public CustomTextView daysLeftView;
    public CustomTextViewV2 amountView;
    public CustomTextView differenceView;
    public CustomTextView overdueText;
    public ImageView indicatorArrow;
    public CustomTextView dateText;
    public LinearLayout expenseBar;
    public LinearLayout inProgressLayout;
    public LinearLayout historyLayout;
    public View topSeparator;
    public View bottomSeparator;
    public CustomViewImageBudget categoryImages;
    public View indicatorView;
    public ImageView toggleImage;
    public LinearLayout daysLayout;
    /**
     * Tells the next toggleImage tap what to do: true shows today's date, false hides it.
     */
    public boolean dateVisible = true;
    public boolean isHistory;
    public boolean reOrderEnabled;

    /**
     * Horizontal space, in pixels, subtracted from the screen width when bindData computes the
     * available width.
     */
    public int leftOffset = 0;
    public int rightOffset = 0;

    /**
     * Selects the inflated layout in initView; in bindData it hides the name and category images.
     */
    public boolean detailMode;

    public ItemBudgetV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    public ItemBudgetV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public void setReOrder(boolean reOrder) {
        this.reOrderEnabled = reOrder;
    }

    public final void initView(AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without attrs, detailMode keeps its initial false. With attrs, index 0 of the
            // ItemBudgetView styleable is read as a boolean.
            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                        R.styleable.ItemBudgetView);
                detailMode = typedArray.getBoolean(0, false);
            }
            if (detailMode) {
                inflater.inflate(R.layout.item_budget_detail, this, true);
            } else {
                inflater.inflate(R.layout.item_budget, this, true);
            }
            // Views are looked up by id; an id absent from the chosen layout leaves its field
            // null.
            historyLayout = findViewById(R.id.layoutHistory);
            periodText = findViewById(R.id.periodText);
            budgetNameView = findViewById(R.id.budgetNameView);
            amountView = findViewById(R.id.amountView);
            statusText = findViewById(R.id.statusText);
            daysLeftView = findViewById(R.id.daysLeftView);
            overdueText = findViewById(R.id.overdueText);
            differenceView = findViewById(R.id.differenceView);
            expenseBar = findViewById(R.id.expenseBar);
            inProgressLayout = findViewById(R.id.layoutInProgress);
            topSeparator = findViewById(R.id.topSeparator);
            bottomSeparator = findViewById(R.id.bottomSeparator);
            toggleImage = findViewById(R.id.imgToggle);
            ImageView deleteImage = findViewById(R.id.imgDelete);
            LinearLayout layoutDelete = findViewById(R.id.layoutDelete);
            dateText = findViewById(R.id.dateText);
            indicatorView = findViewById(R.id.indicatorView);
            categoryImages = findViewById(R.id.categoryImages);
            LinearLayout reOrderLayout = findViewById(R.id.container_usr);
            indicatorArrow = findViewById(R.id.indicatorArrow);
            daysLayout = findViewById(R.id.layoutDaysLeft);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ItemBudgetV2 initView");
        }
    }

    public void setOffsets(int leftOffset, int rightOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    public void bindData(Budget budget) {
        if (budget != null) {
            try {
                // Available width = screen width − two default paddings − both offsets. For
                // example, 1080 − 2×16 − 0 − 0 = 1048 px.
                int separatorSpace = context.getResources().getDimensionPixelSize(R.dimen.default_padding) * 2;
                int itemViewWidth = this.getResources().getDisplayMetrics().widthPixels - separatorSpace - leftOffset - rightOffset;
                String timeText = CommonUtils.getTimeBudgetToDisplay(context, budget);
                if (detailMode) {
                    budgetNameView.setVisibility(View.GONE);
                    categoryImages.setVisibility(View.GONE);
                    periodText.setText(timeText);
                } else {
                    categoryImages.setVisibility(VISIBLE);
                    String budgetName = budget.getBudgetName();
                    periodText.setText(timeText);
                    budgetNameView.setVisibility(VISIBLE);
                    budgetNameView.setText(budgetName);
                }

                // Amount
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, budget.getTotalBudgetAmount(), UserSettings.getCurrencyCode()));
                // Balance
                double moneyBalance = budget.getTotalBudgetAmount() - Math.abs(budget.getTotalBudgetExpense());
                //set color
                TypedArray typedArray = context.obtainStyledAttributes(new int[]{
                        R.attr.colorPrimary, R.attr.colorTextBlack});
                // moneyBalance = amount − |expense|, so the sign of the stored expense does not
                // matter. Amount 1000 with expense −300 or 300 gives 700, shown as remaining in
                // the primary color. Amount 1000 with expense 1200 gives −200, shown as 200 with
                // the covering-period label in the black text color.
                if (moneyBalance >= 0) {
                    statusText.setVisibility(View.VISIBLE);
                    int primaryColor = typedArray.getColor(0, Color.BLUE);
                    typedArray.recycle();
                    differenceView.setTextColor(primaryColor);
                    statusText.setTextColor(primaryColor);
                    statusText.setText(context.getResources().getString(R.string.remain));
                } else {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(context.getResources().getString(R.string.title_covering_period));
                    // Falls back to colorTextBlackLight when the theme does not define
                    // colorTextBlack.
                    int colorTextBlack = typedArray.getColor(1, context.getResources().getColor(R.color.colorTextBlackLight));
                    differenceView.setTextColor(colorTextBlack);
                    statusText.setTextColor(colorTextBlack);
                }
                differenceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(moneyBalance), UserSettings.getCurrencyCode()));
                int positionBar;
                // The bar takes its share of the available width: with 1048 px, amount 1000 and
                // expense 300 it is (int)(1048 × 0.3) = 314. Overspending is capped at the full
                // width, and a negative amount with any expense fills the bar. A zero amount or
                // zero expense leaves it empty.
                if (Math.abs(budget.getTotalBudgetExpense()) > 0) {
                    if (budget.getTotalBudgetAmount() > 0) {
                        positionBar = (int) (itemViewWidth * (Math.abs(budget.getTotalBudgetExpense()) / budget.getTotalBudgetAmount()));
                        if (positionBar > itemViewWidth) positionBar = itemViewWidth;
                    } else if (budget.getTotalBudgetAmount() < 0 && budget.getTotalBudgetExpense() != 0) {
                        positionBar = itemViewWidth;
                    } else {
                        positionBar = 0;
                    }
                } else
                    positionBar = 0;
                // Default bar drawable; it is replaced further down once the balance and marker
                // position are known.
                expenseBar.setBackground(context.getResources().getDrawable(R.drawable.custom_progress_bar_budget,context.getTheme()));
                expenseBar.getLayoutParams().width = positionBar;
                double difference;
                // Marker position = available width × days elapsed since start ÷ (days in the
                // budget − 1). For example, 10 elapsed days of a count of 31 gives 1048 × 10 / 30
                // = 349. A count of 1 makes the divisor 0, and the double division yields infinity
                // or NaN, which the int cast turns into an extreme int or 0.
                difference = CommonUtils.countDaysOfBudget(budget.getStartDateExecute(), budget.getEndDateExecute());
                difference = difference - 1;
                int positionPointer = (int) (itemViewWidth * (CommonUtils.countDaysOfBudget(budget.getStartDateExecute(), CommonUtils.getCurrentDate()) / difference));
                int markerWidth = context.getResources().getDimensionPixelSize(R.dimen.w_marker);
                // The default padding is passed on as the offset added to the marker edge in
                // updateMarkerPosition.
                int checkWidth = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
                // Posted to indicatorView's message queue, so the marker is sized after this
                // binding finishes. positionPointer serves as both the left margin and the marker
                // x.
                indicatorView.post(() -> moveMarker(this, positionPointer,
                        positionPointer, markerWidth, itemViewWidth, checkWidth));

                // Time Covering
                if (budget.getEndDateExecute() != null && budget.getEndDateExecute().compareTo(CommonUtils.getCurrentDate()) < 0) {
                    //hide days left
                    overdueText.setVisibility(View.VISIBLE);
                    // The end date is before today: the days-left count keeps its space but is
                    // hidden, and the overdue text, status and difference are shown.
                    daysLeftView.setVisibility(View.INVISIBLE);
                    statusText.setVisibility(View.VISIBLE);
                    differenceView.setVisibility(View.VISIBLE);
                    daysLayout.setVisibility(View.GONE);
                    indicatorArrow.setVisibility(VISIBLE);
                } else if (budget.getStartDateExecute() != null && budget.getStartDateExecute().compareTo(CommonUtils.getCurrentDate()) > 0) {
                    // The start date is after today: the budget has not begun, so neither the
                    // days-left count nor the marker arrow is shown.
                    daysLeftView.setVisibility(View.INVISIBLE);
                    overdueText.setVisibility(View.GONE);
                    daysLayout.setVisibility(View.VISIBLE);
                    indicatorArrow.setVisibility(GONE);
                } else {
                    overdueText.setVisibility(View.GONE);
                    daysLeftView.setVisibility(View.VISIBLE);
                    // endTime is the end date minus one day, or the current time minus one day
                    // when the end date is null. daysLeft is the day count from today to endTime
                    // minus 1, and 0 or less hides the count.
                    Calendar endTime = Calendar.getInstance();
                    if (budget.getEndDateExecute() != null) {
                        endTime.setTime(budget.getEndDateExecute());
                    }
                    endTime.add(Calendar.DAY_OF_MONTH, -1);
                    daysLayout.setVisibility(View.VISIBLE);
                    int daysLeft = CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), endTime.getTime()) - 1;
                    if (daysLeft <= 0) {
                        daysLeftView.setVisibility(View.INVISIBLE);
                    } else {
                        daysLeftView.setVisibility(View.VISIBLE);
                        daysLeftView.setText(String.format(getContext().getString(R.string.days_left), daysLeft));
                    }
                    differenceView.setVisibility(VISIBLE);
                    indicatorArrow.setVisibility(VISIBLE);
                }
                // An end date that compares equal to the current date hides the days-left view
                // entirely, overriding whichever branch ran above.
                if (budget.getEndDateExecute() != null && budget.getEndDateExecute().compareTo(CommonUtils.getCurrentDate()) == 0) {
                    daysLeftView.setVisibility(View.GONE);
                }
                // draw category images
                categoryImages.setCategories(budget.getListCategoryViewImage());

                // Set again on every bindData call; each tap flips the date label through
                // toggleDateVisibility.
                toggleImage.setOnClickListener(this::toggleDateVisibility);

                // In progress means strictly after the start and strictly before the end. A start
                // or end equal to the current date is therefore not shown as in progress.
                if (budget.getEndDateExecute() != null && budget.getStartDateExecute() != null && budget.getEndDateExecute().after(CommonUtils.getCurrentDate()) && budget.getStartDateExecute().before(CommonUtils.getCurrentDate())) {
                    inProgressLayout.setVisibility(VISIBLE);
                } else {
                    inProgressLayout.setVisibility(GONE);
                }
                // change background
                if (moneyBalance >= 0) {
                    // With money left, a bar at or beyond the marker (spent share ≥ elapsed share)
                    // selects the less-in-date icon and bar, and a bar behind it selects the
                    // more-in-date pair. Overspending always selects the over-budget pair.
                    if (positionBar >= positionPointer) {
                        toggleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_less_in_date));
                        expenseBar.setBackground(context.getResources().getDrawable(R.drawable.custom_progressbar_budget_end_less_ontime));
                    } else if (positionBar < positionPointer) {
                        toggleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_more_in_date));
                        expenseBar.setBackground(context.getResources().getDrawable(R.drawable.custom_progressbar_budget_end_more_ontime));
                    }
                } else {
                    toggleImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_over_budget,context.getTheme()));
                    expenseBar.setBackground(context.getResources().getDrawable(R.drawable.custom_progressbar_budget_end_over,context.getTheme()));
                }
                // The bar width was set directly on its LayoutParams, so a layout pass is
                // requested.
                expenseBar.requestLayout();
                // History mode runs last, so its visibility and color choices override those set
                // above.
                if (this.isHistory) {
                    setViewHistoryBudget(budget);
                }
            } catch (Exception ex) {
                // Any exception leaves the row partly bound and is only logged.
                CommonUtils.logException(ex, "ItemBudget.java  bindingData");
            }
        }

    }

    /**
     * Hides the date, progress and category parts and shows the status label and difference,
     * colored by whether the budget was overspent.
     */
    public void setViewHistoryBudget(Budget budget) {
        categoryImages.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        overdueText.setVisibility(View.GONE);
        dateText.setVisibility(View.INVISIBLE);
        inProgressLayout.setVisibility(View.GONE);
        daysLeftView.setVisibility(View.INVISIBLE);

        statusText.setVisibility(View.VISIBLE);
        differenceView.setVisibility(View.VISIBLE);
        // Not overspent: a balance moved to the next budget gets the moved-remaining label;
        // otherwise the label keeps its space but is hidden. The difference takes the primary
        // color.
        if (budget.getTotalBudgetAmount() >= Math.abs(budget.getTotalBudgetExpense())) {
            if (budget.isIsMoveNextBudget()) {
                statusText.setVisibility(VISIBLE);
                statusText.setText(context.getString(R.string.moved_remaining));
            } else {
                statusText.setVisibility(View.INVISIBLE);
            }
            differenceView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            // Overspent: the label reads covering when the balance was moved to the next budget
            // and covered otherwise. The difference uses the theme's black text color, falling
            // back to colorTextBlackLight.
            statusText.setVisibility(View.VISIBLE);
            if (budget.isIsMoveNextBudget()) {
                statusText.setText(context.getString(R.string.covering));
            } else {
                statusText.setText(context.getString(R.string.covered));
            }
            TypedArray attributes = context.obtainStyledAttributes(new int[]{
                    R.attr.colorTextBlack});
            int colorDefault = context.getResources().getColor(R.color.colorTextBlackLight);
            int blackTextColor = attributes.getColor(0, colorDefault);
            differenceView.setTextColor(blackTextColor);
        }
    }

    /**
     * Requires the view's context to be an Activity, because formatDateLabel receives it cast to
     * Activity. Any other context throws ClassCastException on the first tap that shows the date.
     */
    private void toggleDateVisibility(View view) {
        if (dateVisible) {
            dateText.setVisibility(VISIBLE);
            dateText.setText(CommonUtils.formatDateLabel((Activity) context, CommonUtils.getCurrentDate()));
        } else {
            dateText.setVisibility(View.INVISIBLE);
        }
        dateVisible = !dateVisible;
    }

    /**
     * Computes the marker's left edge, picks the arrow image by zone, and sets indicatorView's
     * width to that edge plus offset; dp7 holds 4 dp in pixels. When x is below half the marker
     * width, the edge is leftMargin − dp7. When x is beyond the available width minus the marker
     * width, it is x − markerWidth + dp7. Otherwise the marker is centred on x. Example: marker
     * 40, x 349, width 1048, offset 16 gives 349 − 20 + 16 = 345.
     */
    private void updateMarkerPosition(int leftMargin, int markerX, int markerWidth, int itemViewWidth, int offset) {
        int dp7 = CommonUtils.dpToPx(4, context);
        if (markerX < markerWidth / 2) {
            markerX = leftMargin - dp7;
            indicatorArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_budget_start, context.getTheme()));
        } else if (markerX > itemViewWidth - markerWidth) {
            markerX = markerX - markerWidth + dp7;
            indicatorArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_budget_end, context.getTheme()));
        } else {
            markerX = (markerX - markerWidth / 2);
            indicatorArrow.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_budget_center, context.getTheme()));
        }
        indicatorView.getLayoutParams().width = markerX + offset;
        indicatorView.requestLayout();
    }

    /**
     * Static entry point used by the runnable posted in bindData; it passes its arguments to the
     * instance method unchanged.
     */
    public static void moveMarker(ItemBudgetV2 target, int positionStart, int indicatorX, int indicatorWidth, int itemViewWidth, int minusOffset) {
        target.updateMarkerPosition(positionStart, indicatorX, indicatorWidth, itemViewWidth, minusOffset);
    }

    /**
     * Read only at the end of bindData, so it must be set before binding to take effect.
     */
    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    /**
     * Affects only later bindData calls; the layout inflated in the constructor is not swapped.
     */
    public void setViewDetail(boolean viewDetail) {
        this.detailMode = viewDetail;
    }

}
