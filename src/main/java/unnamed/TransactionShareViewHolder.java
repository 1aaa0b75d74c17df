/*
 * Holder for transaction-share rows. findViews and bindData are empty, so rows show only what the
 * layout itself contains.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.model.FinanceTransactionShare;

public class TransactionShareViewHolder extends BaseViewHolder<FinanceTransactionShare> {
    public TransactionShareViewHolder(View view) {
        super(view);
    }

    @Override
    public void findViews(View viewHeaderItem) {

    }

    @Override
    public void bindData(FinanceTransactionShare item, int index) {

    }
}
