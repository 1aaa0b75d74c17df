/*
 * Looks up the title and amount views once, when the holder is built, and bindData then fills them
 * from a report entry, formatting the net figure in the currency from the user's settings.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.entity.EventReportEntityBase;
import com.cyretro.finance.model.entity.EventReportTotalAccumulation;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Row of the event report with what is left of the event: its income less its expense.
 */
public class AccumulationHolder extends ClickableViewHolder {
    public Context context;
    public CustomTextView titleText;
    public CustomTextView amountText;

    public AccumulationHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        titleText = itemView.findViewById(R.id.tvTitle);
        amountText = itemView.findViewById(R.id.tvAmount);
    }

    public void bindData(EventReportEntityBase item) {
        try {
            // The cast expects an EventReportTotalAccumulation; any other entry throws here, is
            // logged, and leaves the row's earlier text.
            EventReportTotalAccumulation accumulation = (EventReportTotalAccumulation) item;
            titleText.setText(context.getString(R.string.common_accumulated_balance_export));
            // For example, income 500 and expense 800 give -300, which is passed to the formatter
            // as is.
            double balance = accumulation.getSumIncomeAmount() - accumulation.getSumExpenseAmount();
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, balance, UserSettings.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "AccumulationHolder bindData");
        }
    }
}
