/*
 * Shows the current balance of an account group as the header row of a list. findViews caches the
 * balance view, and bindData formats the group's balance with its currency symbol and puts it in
 * that view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransactionShare;
import com.cyretro.finance.model.TransactionAccountShareGroupV2;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class AccountHeaderViewHolder extends BaseViewHolder<FinanceTransactionShare> {

    public CustomTextView balanceView;
    public Context context;

    public AccountHeaderViewHolder(View view, Context context) {
        super(view);
        this.context = context;

    }

    @Override
    public void bindData(FinanceTransactionShare shareData, int position) {
        try {
            // The cast throws when the item is not a TransactionAccountShareGroupV2. The catch
            // below logs it and the view keeps whatever text it had.
            TransactionAccountShareGroupV2 transactionAccountShareGroup = (TransactionAccountShareGroupV2) shareData;
            String balance = CommonUtils.convertDoubleToCurrencyWithSymbol(context, transactionAccountShareGroup.getAccountCurrentBalance(), transactionAccountShareGroup.getCurrencyCode());

            if (!CommonUtils.isNullOrEmpty(balance)) {
                balanceView.setText(balance);
            } else {
                // Writing an empty string here stops a recycled header from still showing the
                // previous group's balance.
                balanceView.setText("");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryHeaderViewHolder  binData");
        }
    }

    @Override
    public void findViews(View parent) {
        // bindData writes to balanceView, so this lookup must run first. Without it the write
        // throws inside bindData's try and is only logged.
        balanceView = parent.findViewById(R.id.accountHeaderBalance);
    }

}
