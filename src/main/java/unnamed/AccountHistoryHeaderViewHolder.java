/*
 * Binds the header row of an account history list, showing the group's closing balance formatted
 * with its currency symbol. balanceText is assigned only in findViews, so that must run before
 * bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import v2.mvp.customview.CustomTextView;

public class AccountHistoryHeaderViewHolder extends BaseViewHolder<FinanceTransaction>
{
    public Context context;
    public CustomTextView balanceText;
    
    public AccountHistoryHeaderViewHolder(final View view, final Context context) {
        super(view);
        this.context = context;
    }
    
    @Override
    public void bindData(final FinanceTransaction financeTransaction, int position) {
        try {
            // If the item is not a TransactionGroupV2, or findViews has not run yet, the resulting
            // exception is caught and logged, and the text is left unchanged.
            final TransactionGroupV2 transactionGroupV2 = (TransactionGroupV2)financeTransaction;
            final String convertDoubleToCurrencyWithSymbol = CommonUtils.convertDoubleToCurrencyWithSymbol(this.context, transactionGroupV2.getBalanceClosingAmount(), transactionGroupV2.getCurrencyCode());
            // A null or empty formatted amount clears the text, so a reused holder does not keep
            // the previous row's balance.
            if (CommonUtils.isNullOrEmpty(convertDoubleToCurrencyWithSymbol)) {
                this.balanceText.setText("");
            }
            else {
                this.balanceText.setText(convertDoubleToCurrencyWithSymbol);
            }
        }
        catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryHeaderViewHolder  binData");
        }
    }
    
    @Override
    public void findViews(final View view) {
        this.balanceText = view.findViewById(2131299375);
    }
}
