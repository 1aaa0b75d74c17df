/*
 * Binds one deleted FinanceTransaction to a trash-list row, showing its category name, unsigned
 * amount and date. The context passed in is used to format the amount and the date.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * A deleted transaction in the trash list: its category, amount and date.
 */
public class ClearTrashViewHolder extends BaseViewHolder<ListItem> {
    public Context context;
    public CustomTextView categoryText;
    public CustomTextView amountText;
    public CustomTextView dateText;

    public ClearTrashViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void findViews(View view) {
        categoryText = view.findViewById(R.id.tvTrashCategory);
        amountText = view.findViewById(R.id.tvTrashAmount);
        dateText = view.findViewById(R.id.tvTrashDate);
    }

    @Override
    public void bindData(ListItem item, int position) {
        try {
            // Items in this list must be FinanceTransaction objects; anything else is caught and
            // logged, and the row keeps its previous text.
            FinanceTransaction transaction = (FinanceTransaction) item;
            categoryText.setText(transaction.getIncomeExpenseCategoryName());
            // Math.abs drops the sign, so an amount of -150000 shows as 150000 in the
            // transaction's currency with its symbol.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(transaction.getAmount()), transaction.getCurrencyCode()));
            dateText.setText(CommonUtils.formatDateWithRelativeLabel(context, transaction.getTransactionDate()));
        } catch (Exception e) {
            CommonUtils.logException(e, "ClearTrashViewHolder bindData");
        }
    }
}
