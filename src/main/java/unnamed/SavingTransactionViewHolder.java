/*
 * Binds any FinanceTransaction into three text views: its description, its transaction date
 * formatted for display, and its amount formatted as currency in the transaction's own currency
 * code.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A transaction of a saving account's history (interest or a transfer): description, date and
 * signed amount.
 */
public class SavingTransactionViewHolder extends BaseViewHolder<FinanceTransaction> {
    public CustomTextView descriptionText;
    public CustomTextView dateText;
    public CustomTextView amountText;
    /**
     * Needed by the currency formatter for each amount bound.
     */
    public Context context;

    public SavingTransactionViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        descriptionText = view.findViewById(R.id.tvDescription);
        dateText = view.findViewById(R.id.tvSavingDate);
        amountText = view.findViewById(R.id.tvSavingAmount);
    }

    @Override
    public void bindData(FinanceTransaction data, int position) {
        // An exception in any step is logged and swallowed, so a bad row keeps the fields set
        // before the failure and the rest from its previous binding instead of crashing the list.
        try {
            descriptionText.setText(CommonUtils.validateString(data.getDescription()));
            dateText.setText(CommonUtils.formatDateToDisplay(data.getTransactionDate()));
            // The amount is passed as stored, so its sign reaches the formatter unchanged; the
            // symbol follows the transaction's currency code.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, data.getAmount(), data.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "SavingTransactionViewHolder binData");
        }
    }
}
