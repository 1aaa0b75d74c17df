/*
 * Shows one debt and loan report row in a list: the related person as the title, and the amount,
 * formatted with its currency symbol and tinted by whether the total is negative. findViews fills
 * the two text fields that bindData then writes. Errors in either step are logged rather than
 * thrown.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DebtLoanReportEntity;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class CurrentBalanceViewHolder extends BaseViewHolder<ListItem> {

    public CustomTextView titleView;
    public CustomTextView amountView;
    public Context context;

    public CurrentBalanceViewHolder(Context context, View itemView) {
        super(itemView);
        // Kept for theme attributes, resources and currency formatting in bindData.
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        try {
            this.titleView = view.findViewById(R.id.textViewCategoryName);
            this.amountView = view.findViewById(R.id.textViewCategoryAmount);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceAccountChildViewHolder findViewByID");
        }
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // The item must be a DebtLoanReportItem; any other type raises a ClassCastException,
            // which the catch below logs, and the row is not updated.
            DebtLoanReportEntity itemData = ((DebtLoanReportItem) item).getReport();
            this.titleView.setText(itemData.getRelatedPerson());

            double amount = 0;
            // For goal-saving accounts the current goal saving is subtracted: a total of 500 with
            // 200 saved shows 300.
            if (itemData.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                amount = itemData.getTotalAmount() - itemData.getAmountCurrentGoalSaving();
            } else {
                amount = itemData.getTotalAmount();
            }
            // *********lấy mã màu cho số dương và số âm
            TypedArray typedValueExpense = context
                    .obtainStyledAttributes(new int[]{R.attr.TextExpenseAmount, R.attr.TextDebtAmount});
            // The second argument of getColor is the fallback used when the theme does not define
            // the attribute.
            int colorExpenseAmount = typedValueExpense.getColor(0, context.getResources().getColor(R.color.line_summary_widget_blue));
            int colorDebtAmount = typedValueExpense.getColor(1, context.getResources().getColor(R.color.result_sum));
            this.amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, amount, itemData.getCurrencyCode()));
            // The color follows the sign of getTotalAmount rather than that of the shown amount,
            // and a total of exactly 0 gets the debt color.
            if (itemData.getTotalAmount() < 0) {
                this.amountView.setTextColor(colorExpenseAmount);
            } else {
                this.amountView.setTextColor(colorDebtAmount);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentBalanceAccountChildViewHolder binData");
        }
    }
}
