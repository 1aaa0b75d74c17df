/*
 * Binds one FinanceTransaction to a list row. findViews caches the row's text and icon views, and
 * bindData fills them from the transaction. The amount is shown unsigned in the transaction's
 * currency, and the account line shows either the account name or a closing balance. A switch on
 * the transaction type picks the category label and amount colour, and transfers are split by sign
 * into outgoing and incoming. Any exception while binding is logged and leaves the remaining views
 * as they were.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;

public class GoalSavingTransactionViewHolder extends BaseViewHolder<FinanceTransaction> {

    public Context context;
    public CustomTextView categoryNameView, accountNameView, amountView, descriptionView;
    public ImageView accountIcon, categoryIcon;

    public GoalSavingTransactionViewHolder(View view, Context context) {
        super(view);
        this.context = context;
    }
    @Override
    public void findViews(View parent) {
        categoryNameView = parent.findViewById(R.id.transaction_categoryNameView);
        accountNameView = parent.findViewById(R.id.transaction_accountNameView);
        amountView = parent.findViewById(R.id.transaction_amountView);
        descriptionView = parent.findViewById(R.id.transaction_descriptionView);
        accountIcon = parent.findViewById(R.id.transaction_accountIcon);
        categoryIcon = parent.findViewById(R.id.transaction_categoryIcon);
    }

    @Override
    public void bindData(FinanceTransaction entity, int position) {
        if (entity != null) {
            try {
                // Shows the absolute amount. An incoming transfer overwrites this text further
                // down with the destination-side amount.
                amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(
                        context, Math.abs(entity.getAmount()), entity.getCurrencyCode()));

                // Renewal and adjustment entries show the closing balance in parentheses instead
                // of an account name, and the account icon is hidden.
                if (entity.isIsRenewPrincipalInterest()
                        || entity.isIsSavingAccountAdjustTransaction()) {
                    String msg = String.format(context.getString(R.string.account_balance),
                            CommonUtils.convertDoubleToCurrencyWithSymbol(context, entity.getClosingAmount(), entity.getCurrencyCode()));
                    accountNameView.setText("(" + msg + ")");
                    accountIcon.setVisibility(View.GONE);
                } else {
                    accountNameView.setText(entity.getAccountName());
                    accountNameView.setTextColor(ContextCompat.getColor(context, R.color.md_blue_400));
                    accountIcon.setVisibility(View.VISIBLE);
                }

                // This text is only a first pass; every case in the switch below replaces or
                // overwrites it.
                if (entity.getIncomeExpenseCategoryName() != null && entity.getIncomeExpenseCategoryName().length() > 0) {
                    categoryNameView.setText(entity.getIncomeExpenseCategoryName().trim());
                } else {
                    categoryNameView.setText("");
                }

                // Whitespace-only descriptions count as empty, so the description line is hidden.
                if (entity.getDescription() != null && entity.getDescription().trim().length() > 0) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(entity.getDescription());
                } else {
                    descriptionView.setVisibility(View.GONE);
                    descriptionView.setText("");
                }
                IncomeExpenseCategory category;
                // The transaction type is used as an index into the enum values. An out-of-range
                // type throws, is logged by the catch, and leaves the label, colour and icon
                // unchanged. A type that matches no case keeps the trimmed name set above.
                switch (CommonEnum.MenuTransactionType.values()[entity.getTransactionType()]) {
                    case EXPENSE:
                        // Only a null name gets the hint. An empty name was already cleared above
                        // and stays blank.
                        if (entity.getIncomeExpenseCategoryName() == null) {
                            categoryNameView.setText(context.getResources().getString(R.string.ungrouped_expense_hint));
                        } else {
                            categoryNameView.setText(entity.getIncomeExpenseCategoryName());
                        }
                        setAmountColor(CommonEnum.CategoryKind.EXPENSE);
                        break;
                    case INCOME:
                        if (entity.getIncomeExpenseCategoryName() == null) {
                            categoryNameView.setText(context.getResources().getString(R.string.ungrouped_income_hint));
                        } else {
                            categoryNameView.setText(entity.getIncomeExpenseCategoryName());
                        }
                        setAmountColor(CommonEnum.CategoryKind.INCOME);
                        break;
                    case TRANSFER:
                        // A negative transfer is outgoing: the label names the destination
                        // account, and the amount keeps the source currency.
                        if (entity.getAmount() < 0) {
                            categoryNameView.setText(String.format(context.getResources().getString(R.string.transfer_account_placeholder), entity.getToAccountName()));
                            setAmountColor(CommonEnum.CategoryKind.EXPENSE);
                        } else {
                            // An incoming transfer shows the destination-side amount. The
                            // foreign-currency amount is used when the two currency codes differ,
                            // ignoring case, and both amount and closing balance are formatted in
                            // the destination currency.
                            double amount = entity.getAmount();
                            //có hai loại tiền, nếu loại tiền của tài khoản đi khác loại tiền của tài khoản đến
                            if (!entity.getCurrencyCode().equalsIgnoreCase(entity.getToCurrencyCode()))
                                amount = entity.getFCAmount();
                            amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, entity.getToCurrencyCode()));
                            accountNameView.setText("(" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, entity.getClosingAmount(), entity.getToCurrencyCode()) + ")");
                            categoryNameView.setText(String.format(context.getResources().getString(R.string.transfer_from_account_placeholder), entity.getAccountName()));
                            setAmountColor(CommonEnum.CategoryKind.INCOME);
                        }
                        break;

                    case BALANCE:
                        // A named category sets the colour by its kind. A kind that is neither
                        // expense nor income leaves the colour as it was.
                        if (!CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryName())) {
                            if (entity.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                                if (entity.getIncomeExpenseCategoryName() == null) {
                                    categoryNameView.setText(context.getResources().getString(R.string.ungrouped_expense_hint));
                                } else {
                                    categoryNameView.setText(entity.getIncomeExpenseCategoryName());
                                }
                                setAmountColor(CommonEnum.CategoryKind.EXPENSE);
                            } else if (entity.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                                if (entity.getIncomeExpenseCategoryName() == null) {
                                    categoryNameView.setText(context.getResources().getString(R.string.ungrouped_income_hint));
                                } else {
                                    categoryNameView.setText(entity.getIncomeExpenseCategoryName());
                                }
                                setAmountColor(CommonEnum.CategoryKind.INCOME);
                            }
                        } else {
                            // Without a category, the sign of the amount picks the hint. Zero gets
                            // the balance hint with the expense colour.
                            if (entity.getAmount() > 0) {
                                categoryNameView.setText(context.getResources().getString(R.string.ungrouped_income_hint));
                                setAmountColor(CommonEnum.CategoryKind.INCOME);
                            } else if (entity.getAmount() < 0) {
                                categoryNameView.setText(context.getResources().getString(R.string.ungrouped_expense_hint));
                                setAmountColor(CommonEnum.CategoryKind.EXPENSE);
                            } else {
                                categoryNameView.setText(context.getResources().getString(R.string.ungrouped_balance_hint));
                                setAmountColor(CommonEnum.CategoryKind.EXPENSE);
                            }
                        }

                        break;
                }
                category = new IncomeExpenseCategory(entity.getIncomeExpenseCategoryType(), entity.getCategoryIconName());
                // Transfers show the app icon instead of a category icon.
                if (entity.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                    CommonUtils.loadCategoryIcon(context, category, categoryIcon);
                } else {
                    CommonUtils.loadAppIconFromAssets(context, categoryIcon);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "TransactionViewHolder getLayout");
            }

        }
    }


    /**
     * Every kind other than INCOME is drawn in black.
     */
    public void setAmountColor(CommonEnum.CategoryKind kind) {
        if (kind == CommonEnum.CategoryKind.INCOME) {
            amountView.setTextColor(ContextCompat.getColor(context, R.color.transaction_income));
        } else {
            amountView.setTextColor(Color.BLACK);
        }
    }

}
