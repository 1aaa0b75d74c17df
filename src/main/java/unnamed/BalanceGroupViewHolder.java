/*
 * Binds a transaction group row by formatting the group's closing balance with its currency symbol
 * and showing it in one text view. balanceTextView is assigned only in findViews, so bindData
 * depends on findViews having run first.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.TransactionGroupV2;

import v2.mvp.customview.CustomTextView;

public class BalanceGroupViewHolder extends BaseViewHolder<FinanceTransaction> {
    public CustomTextView balanceTextView;
    
    public Context context;
    
    public BalanceGroupViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bindData(FinanceTransaction data, int position) {
        // The cast assumes every item bound to this holder is a TransactionGroupV2; any other
        // FinanceTransaction throws ClassCastException here.
        TransactionGroupV2 groupV2 = (TransactionGroupV2) data;
        String convertAmount = CommonUtils
                .convertDoubleToCurrencyWithSymbol(context, groupV2.getBalanceClosingAmount(),
                        groupV2.getCurrencyCode());
        // A null or empty formatted amount clears the text, so a recycled row never keeps the
        // balance of an earlier row.
        if (!CommonUtils.isNullOrEmpty(convertAmount)) {
            balanceTextView.setText(convertAmount);
        } else {
            balanceTextView.setText("");
        }
    }

    @Override
    public void findViews(View view) {
        balanceTextView = view.findViewById(R.id.tv_balance);
    }
}
