/*
 * Shows one budget as a list row: a name or time summary, the total amount, what remains or is
 * overspent, a spent-amount bar, a time marker and status labels for an ended, future or active
 * budget. The constructors inflate the layout and look up the child views once. Callers set
 * viewDetail, history, extra space and the listener before bindData, because bindData reads them.
 * bindData sizes both bars from the screen width and posts the marker placement to run later. When
 * history is set, setViewHistoryBudget runs last and overrides the visibility and colours. Button
 * clicks go to the BudgetListener.
 */
package v2.mvp.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Budget;

import java.util.Calendar;

import unnamed.BudgetListener;
import vn.com.cyretro.misafinancialbook.R;

public class ItemBudgetV3 extends LinearLayout {

    public CustomTextViewV2 budgetNameText;
    public CustomTextViewV2 amountText;
    public CustomTextView daysLeftText;
    public CustomTextView remainingText;
    public CustomTextView endedText;
    public CustomTextView summaryText;
    public CustomTextView overBudgetText;
    public CustomViewImageBudget categoryImageView;
    public LinearLayout headerLayout;
    public LinearLayout progressLayout;
    public LinearLayout periodLayout;
    public ImageView detailToggleIcon;
    public CustomTextView dateText;
    public View bottomDivider;
    public View indicatorView;
    public ImageView arrowIcon;
    public LinearLayout statusLayout;
    public TextView actionText;
    public ImageView actionIcon;
    public View topDivider;
    public Context context;
    /**
     * When true, bindData hides the budget name and category image and shows only the time
     * summary.
     */
    public boolean viewDetail;
    public BudgetListener reportListener;
    public boolean reOrder;
    /**
     * When true, bindData ends by calling setViewHistoryBudget, so the history layout wins over
     * the normal status layout.
     */
    public boolean history;

    /**
     * Pixel margins taken off the screen width when bindData sizes the bars; they only take effect
     * if set before bindData.
     */
    public int extraStart = 0;
    public int extraEnd = 0;
    /**
     * Toggle state for the date label; true means the next tap on the status icon shows the label.
     */
    public boolean dateVisible = true;

    public ItemBudgetV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public ItemBudgetV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(attrs);
    }

    /**
     * Inflates with attachToRoot true so the layout's views become children of this LinearLayout
     * and findViewById can reach them. An exception is only logged and leaves the fields null; a
     * later bindData then fails inside its own try and is logged too.
     */
    public final void initView(AttributeSet attrs) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.item_budget_v3, this, true);
           
            headerLayout = findViewById(R.id.layout_header);
            summaryText = findViewById(R.id.txtSummaryBudget);
            budgetNameText = findViewById(R.id.txtBudgetName);
            amountText = findViewById(R.id.txtAmountBudget);
            overBudgetText = findViewById(R.id.txtOverBudget);
            daysLeftText = findViewById(R.id.txtRemainDate);
            endedText = findViewById(R.id.txtEndDate);
            remainingText = findViewById(R.id.txtRemainAmount);
            progressLayout = findViewById(R.id.layoutProgressAmount);
            periodLayout = findViewById(R.id.layoutTimeProgerss);
            topDivider = findViewById(R.id.topDivider);
            bottomDivider = findViewById(R.id.bottom_line);
            detailToggleIcon = findViewById(R.id.imgTargetDate);
            ImageView overflowMenu = findViewById(R.id.more);
            LinearLayout actionLayout = findViewById(R.id.layout_button_action);
            dateText = findViewById(R.id.text_target_date);
            indicatorView = findViewById(R.id.viewIndicatorProgress);
            categoryImageView = findViewById(R.id.imgCategoryBudget);
            LinearLayout detailLayout = findViewById(R.id.layout_detail_target);
            actionText = findViewById(R.id.btnOKAction);
            actionIcon = findViewById(R.id.btnOK);
            arrowIcon = findViewById(R.id.arrow_right);
            statusLayout = findViewById(R.id.layout_status);
            
        } catch (Exception e) {
            CommonUtils.logException(e,"ItemBudgetV2 initView");
        }
    }

    public void setExtraSpace(int marginStart, int marginEnd) {
        this.extraStart = marginStart;
        this.extraEnd = marginEnd;
    }

    public void setViewDetail(boolean viewDetail) {
        this.viewDetail = viewDetail;
    }

    /**
     * Usable bar width is the screen width minus twice space_spread_budget and minus both extra
     * margins. For example, 1080 px with a 16 px spread and no extras gives 1080 - 32 = 1048 px;
     * both bars are scaled against this.
     */
    public void bindData(Budget budget) {
        try {
            int startExtra = context.getResources().getDimensionPixelSize(R.dimen.space_spread_budget) * 2;
            int totalWidth = getResources().getDisplayMetrics().widthPixels;
            int usableWidth = totalWidth - startExtra - extraStart - extraEnd;
            String summaryTimeText = CommonUtils.getTimeBudgetToDisplay(context, budget);

            if (viewDetail) {
                budgetNameText.setVisibility(GONE);
                categoryImageView.setVisibility(GONE);
                summaryText.setText(summaryTimeText);
            } else {
                categoryImageView.setVisibility(VISIBLE);
                String budgetName = budget.getBudgetName();
                summaryText.setText(summaryTimeText);
                budgetNameText.setVisibility(VISIBLE);
                budgetNameText.setText(budgetName);
            }

            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, budget.getTotalBudgetAmount(), UserSettings.getCurrencyCode()));

            // The expense is taken as an absolute value, so its stored sign does not matter.
            // Amount 1000 and expense -1200 give remaining -200: the over-budget label shows and
            // the remaining text reads 200 in the negative colour.
            double remaining = budget.getTotalBudgetAmount() - Math.abs(budget.getTotalBudgetExpense());

            // Get theme color attributes
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{
                    R.attr.colorPositive,   //  0
                    R.attr.budgetNegative   //  1
            });

            // Colours come from theme attributes, falling back to the colour resources when the
            // theme does not define them.
            int colorPositive = typedArray.getColor(0, context.getResources().getColor(R.color.colorPositive));
            int colorNegative = typedArray.getColor(1, context.getResources().getColor(R.color.red_budget));

            if (remaining >= 0) {
                overBudgetText.setVisibility(GONE);
                remainingText.setTextColor(colorPositive);
            } else {
                overBudgetText.setVisibility(VISIBLE);
                overBudgetText.setText("(" + context.getResources().getString(R.string.over_budget) + ")");
                remainingText.setTextColor(colorNegative);
            }

            remainingText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(remaining), UserSettings.getCurrencyCode()));

            // Calculate expense progress width (spent amount progress)
            int progressWidth = 0;
            // The bar is expense divided by amount, times the usable width, capped at full width.
            // For example, 300 / 1000 × 1048 gives 314 px. An amount of zero leaves the width at
            // 0, which avoids dividing by zero. A negative amount with any expense fills the whole
            // bar. No expense leaves it at 0.
            if (Math.abs(budget.getTotalBudgetExpense()) > 0) {
                if (budget.getTotalBudgetAmount() > 0) {
                    progressWidth = (int) (Math.abs(budget.getTotalBudgetExpense()) / budget.getTotalBudgetAmount() * usableWidth);
                    if (progressWidth > usableWidth) {
                        progressWidth = usableWidth;
                    }
                } else if (budget.getTotalBudgetAmount() < 0 && budget.getTotalBudgetExpense() != 0) {
                    progressWidth = usableWidth;
                }
            }

            // This background is provisional; the colour block further down replaces it once the
            // bar and the marker are compared.
            progressLayout.setBackground(context.getResources().getDrawable(R.drawable.background_color_progress, context.getTheme()));
            progressLayout.getLayoutParams().width = progressWidth;

            // Calculate time progress (days passed / total days)
            double totalDays = CommonUtils.countDaysOfBudget(budget.getStartDateExecute(), budget.getEndDateExecute()) - 1;
            double daysPassed = CommonUtils.countDaysOfBudget(budget.getStartDateExecute(), CommonUtils.getCurrentDate());
            int timeProgressWidth = (int) (daysPassed / totalDays * usableWidth);
            int markerWidth = context.getResources().getDimensionPixelSize(R.dimen.indicator_point_view);
            int screenStartMargin = context.getResources().getDimensionPixelSize(R.dimen.space_spread_budget);

            // Posted to the indicator view so it runs on the UI thread in a later message, not
            // during this bind. The same offset is passed as both the start and the offset
            // argument.
            indicatorView.post(() -> updateIndicatorPosition(timeProgressWidth, timeProgressWidth, markerWidth, usableWidth, screenStartMargin));

            // Budget completed case
            boolean isBudgetEnded = budget.getEndDateExecute().compareTo(CommonUtils.getCurrentDate()) < 0;
            boolean isBudgetNotStarted = budget.getStartDateExecute().compareTo(CommonUtils.getCurrentDate()) > 0;
            // Case 1: Completed budget
            if (isBudgetEnded) {
                endedText.setVisibility(VISIBLE);
                daysLeftText.setVisibility(INVISIBLE);
                // Restates the over-budget visibility chosen above, so an ended budget keeps it.
                overBudgetText.setVisibility(remaining >= 0 ? GONE : VISIBLE);
                remainingText.setVisibility(VISIBLE);
                statusLayout.setVisibility(GONE);
                arrowIcon.setVisibility(VISIBLE);
            }
            // Case 2: Future budget (not yet started)
            else if (isBudgetNotStarted) {
                daysLeftText.setVisibility(INVISIBLE);
                endedText.setVisibility(GONE);
                statusLayout.setVisibility(VISIBLE);
                arrowIcon.setVisibility(GONE);

            }
            // Case 3: Active budget (currently running)
            else {
                endedText.setVisibility(GONE);
                daysLeftText.setVisibility(VISIBLE);

                // Counts days from now to the day before the end date, minus one more. The
                // days-left label is hidden when that count is zero or less, so it never shows
                // zero or a negative number.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(budget.getEndDateExecute());
                calendar.add(Calendar.DAY_OF_MONTH, -1);

                statusLayout.setVisibility(VISIBLE);
                int remainingDays = CommonUtils.countDaysBetween(CommonUtils.getCurrentDate(), calendar.getTime()) - 1;

                if (remainingDays <= 0) {
                    daysLeftText.setVisibility(INVISIBLE);
                } else {
                    daysLeftText.setVisibility(VISIBLE);
                    daysLeftText.setText(String.format(getContext().getString(R.string.budget_days_remaining), remainingDays));
                }

                remainingText.setVisibility(VISIBLE);
                arrowIcon.setVisibility(VISIBLE);
            }

            // If it's the last day of budget, hide the days left text
            if (budget.getEndDateExecute().compareTo(CommonUtils.getCurrentDate()) == 0) {
                daysLeftText.setVisibility(GONE);
            }

            // Set category icons
            categoryImageView.setCategories(budget.getListCategoryViewImage());

            // Toggle the current date label
            detailToggleIcon.setOnClickListener(this::toggleDateText);

            // Forward action clicks to the report listener
            actionText.setOnClickListener(this::notifyPrimaryAction);
            actionIcon.setOnClickListener(this::notifySecondaryAction);

            // Show time progress layout if budget is currently active
            boolean isActiveBudget = budget.getEndDateExecute().after(CommonUtils.getCurrentDate()) &&
                    budget.getStartDateExecute().before(CommonUtils.getCurrentDate());

            if (isActiveBudget) {
                periodLayout.setVisibility(VISIBLE);
            } else {
                periodLayout.setVisibility(GONE);
            }

            // Update progress bar color and icons based on remaining budget logic
            if (remaining >= 0) {
                if (progressWidth >= timeProgressWidth) {
                    // Warning: expense progress exceeds time progress
                    detailToggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_status_error));
                    progressLayout.setBackground(context.getResources().getDrawable(R.drawable.background_warning_progress));
                } else {
                    // Normal: time progress exceeds expense progress
                    detailToggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_status_warning));
                    progressLayout.setBackground(context.getResources().getDrawable(R.drawable.background_progress));
                }
            } else {
                // Alert: over budget
                detailToggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_status_over));
                progressLayout.setBackground(context.getResources().getDrawable(R.drawable.background_over_budget_progress, context.getTheme()));
            }

            // Needed because the bar width was changed by editing its LayoutParams in place, which
            // does not trigger a layout pass by itself.
            progressLayout.requestLayout();

            // Placed last so the history visibility and colours override everything set above.
            if (history) {
                setViewHistoryBudget(budget);
            }

        } catch (Exception e) {
            CommonUtils.logException(e,"ItemBudget.java  bindingData");
        }
    }

    /**
     * Sets the indicator view's width to place the marker. Near the start (offset below half the
     * marker width), left is the offset minus 4 dp with the end arrow. Near the end (offset above
     * bar width minus marker width), left is the offset minus the marker plus 4 dp with the top
     * arrow. Otherwise the marker is centred: with marker 24, offset 524 and margin 16, left is
     * 512 and the width 528.
     */
    private void updateIndicatorPosition(int timeProgressWidth, int progressOffsetX, int markerWidth, int barWidth, int marginLeft) {
        int effectiveStartX = timeProgressWidth;
        int paddingPx = CommonUtils.dpToPx(4, context);

        int left;

        if (progressOffsetX < markerWidth / 2) {
            // Case: progressOffsetX near start
            left = effectiveStartX - paddingPx;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_end_budget, context.getTheme()));
        } else if (progressOffsetX > barWidth - markerWidth) {
            // Case: progressOffsetX near end
            left = progressOffsetX - markerWidth + paddingPx;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_top_budget, context.getTheme()));
        } else {
            // Default case
            left = progressOffsetX - markerWidth / 2;
            arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_left_budget, context.getTheme()));
        }

        indicatorView.getLayoutParams().width = left + marginLeft;
        indicatorView.requestLayout();


    }

    /**
     * Each tap flips the state: one tap shows the current date, the next hides it. The context is
     * cast to Activity, so this row must be created with an Activity context, because this method
     * has no try block.
     */
    private void toggleDateText(View view) {
        if (dateVisible) {
            dateText.setVisibility(VISIBLE);
            dateText.setText(CommonUtils.formatDateLabel((Activity) context, CommonUtils.getCurrentDate()));
        } else {
            dateText.setVisibility(INVISIBLE);
        }
        dateVisible = !dateVisible;
    }

    public void setReOrder(boolean reOrder) {
        this.reOrder = reOrder;
    }

    public void setiReportListener(BudgetListener iReportListener) {
        this.reportListener = iReportListener;
    }

    /**
     * Primary action click: calls the listener's showEmptyState when a listener is set, and logs
     * any exception it throws.
     */
    private void notifyPrimaryAction(View view) {
        try {
            if (reportListener != null) {
                reportListener.showEmptyState();
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"ItemBudgetV3 bindingData");
        }
    }

    /**
     * Secondary action click: calls the listener's onSaveSuccess when a listener is set.
     */
    private void notifySecondaryAction(View view) {
        try {
            if (reportListener != null) {
                reportListener.onSaveSuccess();
            }
        } catch (Exception e) {
            CommonUtils.logException(e,"ItemBudgetV3 bindingData");
        }
    }

    /**
     * bindData never changes the action text's visibility, so it stays as set here or in the
     * layout.
     */
    public void showActionText() {
        actionText.setVisibility(VISIBLE);
    }

    /**
     * Hides the header, category image and period row and always shows the remaining text. An
     * amount equal to the absolute expense counts as within budget. Within budget, the label shows
     * rollover if the budget moves to the next period and is otherwise invisible. Over budget, one
     * of two over-budget labels is chosen the same way. Green and red come from fixed resources,
     * not the theme.
     */
    public void setViewHistoryBudget(Budget budgetModel) {
        this.categoryImageView.setVisibility(GONE);
        this.headerLayout.setVisibility(GONE);
        this.dateText.setVisibility(INVISIBLE);
        this.periodLayout.setVisibility(GONE);
        this.daysLeftText.setVisibility(INVISIBLE);
        this.overBudgetText.setVisibility(VISIBLE);
        this.remainingText.setVisibility(VISIBLE);

        if (budgetModel.getTotalBudgetAmount() >= Math.abs(budgetModel.getTotalBudgetExpense())) {
            if (budgetModel.isIsMoveNextBudget()) {
                this.overBudgetText.setVisibility(VISIBLE);
                this.overBudgetText.setText("(" + context.getString(R.string.rollover) + ")");
            } else {
                this.overBudgetText.setVisibility(INVISIBLE);
            }
            this.remainingText.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            this.overBudgetText.setVisibility(VISIBLE);
            if (budgetModel.isIsMoveNextBudget()) {
                this.overBudgetText.setText("(" +context. getString(R.string.budget_over_budget_next) + ")");
            } else {
                this.overBudgetText.setText("(" + context.getString(R.string.budget_over_budget) + ")");
            }

            this.remainingText.setTextColor(context.getResources().getColor(R.color.red));
        }
    }


    /**
     * Read only by bindData, so set it before binding.
     */
    public void setHistory(boolean history) {
        this.history = history;
    }


}
