/*
 * Recycler adapter for finance transactions that picks a view holder from each item's own view
 * type code and inflates a layout for it. Types 1 and 6 share one layout and one holder class and
 * differ only in the boolean flag. Types 7 and 5 share a holder class but use different layouts.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.model.FinanceTransaction;

public class FinanceTransactionAdapter extends BaseRecyclerAdapter<FinanceTransaction> {
    public FinanceTransactionAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The code comes straight from the item, so it must be one of the cases below to get a
        // holder.
        return getItem(position).getViewType();
    }

    @Override
    public BaseViewHolder<FinanceTransaction> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new SavingDateInterestViewHolder(inflater
                        .inflate(2131492892, parent, false), context);
            case 7:
                return new SavingTransactionViewHolder(inflater
                        .inflate(2131492893, parent, false), context);
            case 4:
                return new SavingPeriodViewHolder(inflater
                        .inflate(2131492894, parent, false), context);
            case 1:
                return new SavingBalanceViewHolder(inflater
                        .inflate(2131492895, parent, false), context, true);
            case 6:
                return new SavingBalanceViewHolder(inflater
                        .inflate(2131492895, parent, false), context, false);
            case 3:
                return new TransactionViewHolder(inflater
                        .inflate(2131492896, parent, false));
            case 5:
                return new SavingTransactionViewHolder(inflater
                        .inflate(2131492897, parent, false), context);
            // Any view type not listed yields null instead of a holder.
            default:
                return null;
        }
    }
}
