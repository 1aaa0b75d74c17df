/*
 * Fills one transaction row of a report. findViews finds the category and amount text views, and
 * bindData casts the ListItem to TransactionListItem to reach its FinanceTransaction. The row then
 * shows the category name and the amount formatted with the currency symbol.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import vn.com.cyretro.misafinancialbook.R;

/**
 * One transaction row of a report: its category and amount.
 */
public class TransactionDetailViewHolder extends BaseViewHolder<ListItem> {
    public Context context;
    public TextView categoryText;
    public TextView amountText;

    public TransactionDetailViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        categoryText = view.findViewById(R.id.tvCategory);
        amountText = view.findViewById(R.id.tvAmount);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // A ListItem that is not a TransactionListItem throws here; the catch logs it and the
            // row keeps its earlier text.
            FinanceTransaction transaction = ((TransactionListItem) item).getTransaction();
            categoryText.setText(transaction.getIncomeExpenseCategoryName());
            // The amount keeps its sign here, unlike the total rows, which show absolute values.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, transaction.getAmount(), transaction.getCurrencyCode()));
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailViewHolder bindData");
        }
    }
}
