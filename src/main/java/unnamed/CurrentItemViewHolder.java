/*
 * View holder for one current-period report row. findViews caches the period, income, expense and
 * balance text views. bindData fills those views from the row's IncomeExpenseReport, using the
 * context for localized labels and currency formatting. Any exception during binding is logged and
 * swallowed, so the views keep whatever they showed before.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.CurrentReportItem;
import com.cyretro.finance.model.IncomeExpenseReport;

import v2.mvp.customview.CustomTextViewV2;

public class CurrentItemViewHolder extends BaseViewHolder<ListItem> {
    public CustomTextViewV2 periodText, incomeText, expenseText, balanceText;
    public Context context;

    public CurrentItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View itemView) {
        periodText = itemView.findViewById(R.id.period_text);
        incomeText = (CustomTextViewV2) itemView.findViewById(R.id.income_text);
        expenseText = (CustomTextViewV2) itemView.findViewById(R.id.expense_text);
        balanceText = (CustomTextViewV2) itemView.findViewById(R.id.balance_text);
    }

    @Override
    public void bindData(ListItem listItem, int position) {
        try {
            // The row must be a CurrentReportItem; any other ListItem throws ClassCastException
            // here, which the catch below logs.
            IncomeExpenseReport data = ((CurrentReportItem) listItem).getItem();
            int value = data.getCurrentReportType();
            String text = "";
            // The stored report type is used as an ordinal of DashboardReportType. A value outside the
            // enum throws here, and the catch below logs it and leaves the row unbound. Range
            // values not listed leave the period label empty.
            switch (CommonEnum.DashboardReportType.values()[value]) {
                case Today:
                    text = context.getResources().getString(R.string.chart_today);
                    break;
                case ThisWeek:
                    text = context.getResources().getString(R.string.chart_week);
                    break;
                case ThisMonth:
                    text = context.getResources().getString(R.string.chart_month);
                    break;
                case Quarter:
                    text = context.getResources().getString(R.string.chart_quarter);
                    break;
                case ThisYear:
                    text = context.getResources().getString(R.string.chart_year);
                    break;
                default:
                    break;
            }
            periodText.setText(text);
            // Balance is income minus expense, so 500 income and 120 expense give 380, and it goes
            // negative when expenses are higher.
            double balance = data.getIncomeAmount() - data.getExpenseAmount();
            // All three amounts are formatted with the currency code from user settings, not a
            // code carried by the report itself.
            String total = CommonUtils.convertDoubleToCurrencyWithSymbol(context, balance, UserSettings.getCurrencyCode());
            balanceText.setText(total);
            String income = CommonUtils.convertDoubleToCurrencyWithSymbol(context, data.getIncomeAmount(), UserSettings.getCurrencyCode());
            String expense = CommonUtils.convertDoubleToCurrencyWithSymbol(context, data.getExpenseAmount(), UserSettings.getCurrencyCode());
            this.expenseText.setText(expense);
            this.incomeText.setText(income);
        } catch (Exception e) {
            CommonUtils.logException(e, "CurrentItemViewHolder binData");
        }
    }
}
