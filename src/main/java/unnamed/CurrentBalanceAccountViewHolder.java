/*
 * Binds one balance row of a list to its views: findViews caches the child views once, then
 * bindData fills them for each position from the BalanceItem's DebtLoanReportEntity. The icon
 * comes from the debit statement type or else from the account category, and the amount is
 * formatted with its currency. The colour is taken from the current theme, and the divider and
 * navigation arrow depend on flags of the item. Every step is wrapped so that a failure is only
 * logged and never thrown to the list.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class CurrentBalanceAccountViewHolder extends BaseViewHolder<ListItem> {
    public ImageView iconView;
    public CustomTextView relatedPersonView;
    public CustomTextViewV2 balanceView;
    public ImageView navigationIcon;
    public View divider;
    /**
     * Used in bindData for resources, theme attributes and currency formatting, so it must be a
     * themed context such as the hosting activity.
     */
    public Context context;

    public CurrentBalanceAccountViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View parent) {
        try {
            iconView = parent.findViewById(R.id.icon);
            relatedPersonView = parent.findViewById(R.id.title);
            balanceView = parent.findViewById(R.id.txtMoney);
            navigationIcon = parent.findViewById(R.id.navigationIcon);
            divider = parent.findViewById(R.id.divider);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "CurrentBalanceAccountViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem data, int position) {
        try {
            // The cast requires every item handed to this holder to be a BalanceItem; any other
            // ListItem throws here and is only logged.
            BalanceItem balanceItem = (BalanceItem) data;
            DebtLoanReportEntity currentBalanceDetail = balanceItem.getEntity();
            // Hiding the divider on the last item means no separator line is drawn under the final
            // row.
            if(balanceItem.isLast())
                divider.setVisibility(View.GONE);
            else
                divider.setVisibility(View.VISIBLE);
            // Debt and loan types get their fixed drawables, and any other type falls back to the
            // icon mapped from the account category ID.
            if (currentBalanceDetail.getDebitStatementType() == CommonEnum.LoanType.Debt.getValue()) {
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_debt_v2));
            } else if (currentBalanceDetail.getDebitStatementType() == CommonEnum.LoanType.Loan.getValue()) {
                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_loan_v2));
            } else
                iconView.setImageResource(AccountIconMapper.getIconResId(currentBalanceDetail.getAccountCategoryID()));
            relatedPersonView.setText(currentBalanceDetail.getRelatedPerson());
            // Goal saving accounts show only the amount not yet saved towards the goal
            double balance = currentBalanceDetail.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()?
                    currentBalanceDetail.getTotalAmount()-currentBalanceDetail.getAmountCurrentGoalSaving():currentBalanceDetail.getTotalAmount();
            // For a goal-saving account with total 500 and current goal saving 200, 300 is
            // formatted with the entity's currency code; other categories show the total
            // unchanged.
            balanceView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, balance, currentBalanceDetail.getCurrencyCode()));

            int[] attrs = new int[]{R.attr.finance_textColor_negative,R.attr.finance_textColor_primary};
            // Theme attributes are read in the order of attrs, so index 0 is the negative colour
            // and index 1 the primary colour, each with a fixed colour resource as its fallback.
            TypedArray ta = context.obtainStyledAttributes(attrs);
            int textNegativeColor = ta.getColor(0, context.getResources().getColor(R.color.textColorNegative));
            int textPositiveColor = ta.getColor(1, context.getResources().getColor(R.color.textColorPrimary));
            // The colour follows the sign of the total amount rather than the adjusted goal-saving
            // balance, so 0 counts as positive.
            if (currentBalanceDetail.getTotalAmount() < 0)
                balanceView.setTextColor(textNegativeColor);
            else
                balanceView.setTextColor(textPositiveColor);
            if(currentBalanceDetail.isAllowNavigation())
            {
                navigationIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the arrow's space, so the amounts of rows with
                // and without navigation stay aligned.
                navigationIcon.setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceAccountViewHolder binData");
        }
    }
}
