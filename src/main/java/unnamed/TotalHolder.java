/*
 * Fills one total row of the event report. The item is cast to EventReportTotalExpenseInCome, and
 * its item type picks the income or the expense title. Its movement amount is shown without sign,
 * in its currency, next to that title.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportTotalExpenseInCome;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Row of the event report with the total income or the total expense of the event.
 */
public class TotalHolder extends ClickableViewHolder {
    public Context context;
    public CustomTextView titleText;
    public CustomTextView amountText;

    public TotalHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleText = itemView.findViewById(R.id.tvTitle);
        amountText = itemView.findViewById(R.id.tvAmount);
    }

    public void bindData(EventReportEntityBase item) {
        try {
            // An item of any other class makes this cast throw; the catch logs it and the row
            // keeps whatever text it had before.
            EventReportTotalExpenseInCome total = (EventReportTotalExpenseInCome) item;
            boolean income = total.getItemType() == CommonEnum.ReportViewType.VIEW_TYPE_TOTAL_INCOME.getValue();
            titleText.setText(context.getString(income ? R.string.common_total_income_event : R.string.common_total_expense_event));
            // Math.abs drops the sign, so a movement amount of -1500 shows as 1500 with the
            // currency's symbol.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(total.getMovementAmount()), total.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "TotalHolder bindData");
        }
    }
}
