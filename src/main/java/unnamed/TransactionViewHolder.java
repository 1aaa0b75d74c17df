/*
 * Holder for FinanceTransaction rows; findViews and bindData leave the item view as it was
 * inflated.
 */
package unnamed;

import android.view.View;

import com.cyretro.finance.model.FinanceTransaction;

public class TransactionViewHolder extends BaseViewHolder<FinanceTransaction>{

    public TransactionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {}

    @Override
    public void bindData(FinanceTransaction data, int position) {

    }
}
