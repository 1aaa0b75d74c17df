/*
 * Builds an expandable list of finance transactions, where each group row shows a category with
 * its total and each child row shows one transaction's date, description, account and amount. The
 * adapter inflates group and child holders from two layouts. Both holders call the shared
 * setLabelColor to tint the amount text by transaction type. The ReportItem passed to the
 * constructor is handed to every child holder, and its getLevel value decides which account name,
 * amount and currency a child row shows. Errors while binding are caught and logged for that row
 * rather than thrown.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;

public class IncomeExpenseReportAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<FinanceTransaction>, MISAGeneralExpandableChild<FinanceTransaction>> {

    /**
     * Used by child rows for string resources, date labels and currency formatting; group rows use
     * the base class context instead.
     */
    public Activity activity;
    /**
     * Passed unchanged to each ChildViewHolder, whose bindData reads its getLevel for every row.
     */
    public ReportItem listener;

    public IncomeExpenseReportAdapter(Context context,
                                      Activity activity,
                                      ReportItem listener
    ) {
        super(context);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Đổi màu amount
     */
    public final void setLabelColor(TextView amountText,
                                    FinanceTransaction financeTransaction,
                                    double amount) {
        try {
            int type = financeTransaction.getTransactionType();
            // The transaction type is used directly as an ordinal into MenuTransactionType, so 0
            // maps to the first constant; a value outside the range throws, the catch below logs
            // it, and the text colour stays as it was.
            CommonEnum.MenuTransactionType menuTransactionType = CommonEnum.MenuTransactionType.values()[type];

            switch (menuTransactionType) {
                case EXPENSE:
                    int colorValueRed = context.getResources().getColor(R.color.primary_expense_transaction);
                    amountText.setTextColor(colorValueRed);
                    break;
                case INCOME:
                    int colorValueGreen = context.getResources().getColor(R.color.primary_income_transaction);
                    amountText.setTextColor(colorValueGreen);
                    break;
                case TRANSFER:
                    int colorValueBlue = context.getResources().getColor(R.color.primary_transfer_transaction);
                    amountText.setTextColor(colorValueBlue);
                    break;
                // Balance rows are coloured by category kind when a category name is present, and
                // otherwise by the sign of the amount argument.
                case BALANCE:
                    if (!CommonUtils.isNullOrEmpty(financeTransaction.getIncomeExpenseCategoryName())) {
                        // If the category type is neither the expense nor the income kind, no
                        // colour is set and the view keeps whatever colour it already had.
                        if (financeTransaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                            int colorValueRedAmountText = context.getResources().getColor(R.color.primary_expense_transaction);
                            amountText.setTextColor(colorValueRedAmountText);
                        } else if (financeTransaction.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                            int colorValueGreenAmountText = context.getResources().getColor(R.color.primary_income_transaction);
                            amountText.setTextColor(colorValueGreenAmountText);
                        }
                        break;
                    } else {
                        // For example, an amount of 500 turns green, while 0 or -500 turns red
                        // whatever the sign of the movement amount.
                        if (amount > 0) {
                            int colorValueGreenAmountText = context.getResources().getColor(R.color.primary_income_transaction);
                            amountText.setTextColor(colorValueGreenAmountText);
                        } else {
                            if (financeTransaction.getMovementAmount() < 0) {
                                int colorValueRedAmountText = context.getResources().getColor(R.color.primary_expense_transaction);
                                amountText.setTextColor(colorValueRedAmountText);
                            } else {
                                int colorValueRedAmountText = context.getResources().getColor(R.color.primary_expense_transaction);
                                amountText.setTextColor(colorValueRedAmountText);
                            }
                        }
                        break;
                    }
                default:
                    break;
            }
        } catch (
                Exception e) {
            // Catches failures from the ordinal lookup and from resource or view calls, so one bad
            // transaction does not stop the list from binding.
            CommonUtils.logException(e, "IncomeExpenseReportLv3Adapter setColorForLabel");
        }
    }

    /**
     * Hàm check danh sách nhóm có đúng 1 phần tử hay không để expand
     */
    @Override
    public boolean isSingleGroup() {
        List<MISAGeneralExpandableGroup<FinanceTransaction>> groups = this.groups;
        // True only for a non-null list holding exactly one group, so a null list, an empty list
        // or several groups all give false.
        return groups != null && groups.size() == 1;
    }


    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // The child holder gets the adapter's listener, so all rows share one getLevel source.
        return new ChildViewHolder(inflater.inflate(R.layout.income_expense_report_lv3_child, parent, false), listener);
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Group holders receive the context because they bind through the base class context, not
        // the activity.
        return new GroupViewHolder(context, inflater.inflate(R.layout.income_expense_report_lv3_group, parent, false));
    }

    public class ChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<FinanceTransaction>> {

        public CustomTextView dateText;
        public CustomTextView descriptionText;
        public CustomTextView accountText;
        public CustomTextViewV2 amountText;
        public ImageView accountIcon;
        public ImageView attachmentIcon;
        public View topDivider;
        public View bottomDivider;
        public ReportItem listener;

        /**
         * Keeps its own reference to the listener; bindData calls it on every bind, so it must not
         * be null.
         */
        public ChildViewHolder(View view, ReportItem listener) {
            super(view);
            this.listener = listener;
        }

        @Override
        public void initViews(View view) {
            try {
                dateText = view.findViewById(R.id.tvDate);
                amountText = view.findViewById(R.id.tvAmount);
                descriptionText = view.findViewById(R.id.tvDescription);
                accountText = view.findViewById(R.id.tvAccount);
                accountIcon = view.findViewById(R.id.imgAccount);
                topDivider = view.findViewById(R.id.view_divider_item_top);
                bottomDivider = view.findViewById(R.id.view_divider_item_bottom);
                attachmentIcon = view.findViewById(R.id.imgAttachment);
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportLv3ChildViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableChild<FinanceTransaction> data, int position) {
            try {
                FinanceTransaction financeTransaction = data.getData();
                if (financeTransaction != null) {
                    // Dates are compared through their display strings, so only what the display
                    // format shows takes part; a match gives "today" or "yesterday", and any other
                    // date gets the formatted label.
                    if (CommonUtils.formatDateToDisplay(financeTransaction.getTransactionDate()).equals(CommonUtils.formatDateToDisplay(CommonUtils.getCurrentDate()))) {
                        dateText.setText(activity.getResources().getString(R.string.today));
                    } else if (CommonUtils.formatDateToDisplay(financeTransaction.getTransactionDate()).equals(CommonUtils.formatDateToDisplay(CommonUtils.getYesterday()))) {
                        dateText.setText(activity.getResources().getString(R.string.yesterday));
                    } else {
                        dateText.setText(CommonUtils.formatDateLabel(activity, financeTransaction.getTransactionDate()));
                    }
                    // A null or zero-length description hides the view. A non-empty one shows it.
                    if (financeTransaction.getDescription() != null && financeTransaction.getDescription().length() > 0) {
                        descriptionText.setVisibility(View.VISIBLE);
                        descriptionText.setText(financeTransaction.getDescription());
                        // The typeface is reset to normal because the italic placeholder further
                        // down may have been set on this view by an earlier bind.
                        descriptionText.setTypeface(null, Typeface.NORMAL);
                    } else {
                        descriptionText.setVisibility(View.GONE);
                    }
                    if (CommonUtils.isNullOrEmpty(financeTransaction.getImageAttachName())) {
                        attachmentIcon.setVisibility(View.GONE);
                    } else {
                        attachmentIcon.setVisibility(View.VISIBLE);
                        // With an attachment but no description, the description view is reused to
                        // show the placeholder string in italic.
                        if (descriptionText.getVisibility() == View.GONE) {
                            descriptionText.setVisibility(View.VISIBLE);
                            descriptionText.setText(IncomeExpenseReportAdapter.this.context.getString(R.string.amount_description));
                            descriptionText.setTypeface(null, Typeface.ITALIC);
                        }
                    }
                    // The listener's level chooses the fields. Transfer-income rows show the
                    // source account and the movement amount in the destination currency code.
                    // Transfer-expense rows prefer the destination account name and show the
                    // amount in the source currency.
                    if (listener.getLevel() == CommonEnum.LedgerEntryType.TRANSFER_INCOME.getValue()) {
                        accountText.setText(financeTransaction.getAccountName());
                        // Math.abs drops the sign from the text; the colour set by setLabelColor
                        // is what still reflects it.
                        amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, Math.abs(financeTransaction.getMovementAmount()), financeTransaction.getToCurrencyCode()));
                    } else if (listener.getLevel() == CommonEnum.LedgerEntryType.TRANSFER_EXPENSE.getValue()) {
                        // Falls back to the source account name when the destination name is null
                        // or empty.
                        if (!CommonUtils.isNullOrEmpty(financeTransaction.getToAccountName())) {
                            accountText.setText(financeTransaction.getToAccountName());
                        } else {
                            accountText.setText(financeTransaction.getAccountName());
                        }
                        amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, Math.abs(financeTransaction.getAmount()), financeTransaction.getCurrencyCode()));
                    } else if (listener.getLevel() == CommonEnum.LedgerEntryType.INCOME.getValue()) {
                        accountText.setText(financeTransaction.getAccountName());
                        amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, Math.abs(financeTransaction.getMovementAmount()), financeTransaction.getCurrencyCode()));
                    } else {
                        if (!CommonUtils.isNullOrEmpty(financeTransaction.getToAccountName())) {
                            accountText.setText(financeTransaction.getToAccountName());
                        } else {
                            accountText.setText(financeTransaction.getAccountName());
                        }
                        amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(activity, Math.abs(financeTransaction.getAmount()), financeTransaction.getCurrencyCode()));
                    }
                    CommonUtils.setAccountTypeIconLegacy(accountIcon, financeTransaction.getAccountCategoryID());
                    // The first row shows only its bottom divider, and every later row shows only
                    // its top one. Both are set each time, so a holder bound again does not keep
                    // the previous row's state.
                    if (position == 0) { //first item
                        topDivider.setVisibility(View.GONE);
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        topDivider.setVisibility(View.VISIBLE);
                        bottomDivider.setVisibility(View.GONE);
                    }
                    // The movement amount, not the displayed absolute value, is passed here, so
                    // balance rows are coloured by its sign.
                    setLabelColor(amountText, financeTransaction, financeTransaction.getMovementAmount());
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportLv3ChildViewHolder binData");
            }
        }
    }

    public class GroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<FinanceTransaction>> {

        public CustomTextViewV2 categoryText;
        public CustomTextViewV2 amountText;
        public ImageView categoryIcon;

        public GroupViewHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void bindViews(View view) {
            try {
                categoryText = view.findViewById(R.id.tvCategory);
                categoryIcon = view.findViewById(R.id.imgCategory);
                amountText = view.findViewById(R.id.tvAmount);
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportLv3GroupViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<FinanceTransaction> data, int position) {
            try {
                FinanceTransaction financeTransaction = data.getData();
                // Only a null category name shows the no-category string; an empty name is shown
                // as it is.
                if (financeTransaction.getIncomeExpenseCategoryName() == null) {
                    categoryText.setText(IncomeExpenseReportAdapter.this.context.getResources().getString(R.string.no_category_item));
                } else {
                    categoryText.setText(financeTransaction.getIncomeExpenseCategoryName());
                }
                // The group total is shown as the absolute original-currency amount. For example,
                // -1200 is displayed as 1200 with its currency symbol, and the sign survives only
                // through setLabelColor below.
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(IncomeExpenseReportAdapter.this.context, Math.abs(financeTransaction.getOCAmount()), financeTransaction.getCurrencyCode()));
                // The icon comes from the category object, which can differ from the name used for
                // the label above.
                CommonUtils.loadCategoryIcon(context, financeTransaction.getIncomeExpenseCategory(), categoryIcon);
                // Groups pass their OC amount as the sign source, unlike children, which pass the
                // movement amount.
                setLabelColor(amountText, financeTransaction, financeTransaction.getOCAmount());
                // The expanded and collapsed drawables are set again on every bind, using the
                // holder's context and theme.
                setExpandedIcon(context.getResources().getDrawable(R.drawable.ic_dropdown_ex, context.getTheme()));
                setCollapsedIcon(context.getResources().getDrawable(R.drawable.ic_dropdown_recv, context.getTheme()));
            } catch (Exception e) {
                CommonUtils.logException(e, "IncomeExpenseReportLv3GroupViewHolder binData");
            }
        }

        @Override
        public int getIndicatorViewId() {
            // The id of the indicator image in the group layout, given to the base group holder.
            return R.id.imgIndicator;
        }
    }
}
