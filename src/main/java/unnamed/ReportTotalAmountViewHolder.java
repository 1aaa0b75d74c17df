/*
 * Binds one total row of a report list: a label picked from the item's transaction type and its
 * amount formatted in the user's currency. findViews caches the two text views that bindData later
 * fills, so findViews must run before bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class ReportTotalAmountViewHolder extends BaseViewHolder<ListItem>

{
    public Context context;
    public CustomTextView labelView;
    public CustomTextViewV2 amountView;
    public ReportTotalAmountViewHolder(Context context,View itemView, int viewType) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View itemView) {
        labelView = itemView.findViewById(R.id.tvLabel);
        amountView = itemView.findViewById(R.id.amountView);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
          // Any item that is not an ExpenseIncomeHeaderItem throws ClassCastException, which is
          // caught below and logged, leaving the row's previous text in place.
          ExpenseIncomeHeaderItem data = (ExpenseIncomeHeaderItem) item;
          // Only the income type value gets the earn title; every other type value gets the spend
          // title.
          if (data.getType()== CommonEnum.MenuTransactionType.INCOME.getValue()) {
              labelView.setText(context.getString(R.string.shopping_title_earn));
          }
          else {
              labelView.setText(context.getString(R.string.shopping_title_spend));
          }
          amountView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context,data.getAmount(), UserSettings.getCurrencyCode()));
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex,"ReportTotalAmountViewHolder binData");
        }
    }
}
