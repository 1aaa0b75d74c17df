/*
 * Adapts TransactionItem rows for a trip event's history. Every row is inflated from
 * item_event_transaction_history into an EventTransactionViewHolder that carries the click
 * listener and both display flags.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of a trip event's transaction history, each drawn by a EventTransactionViewHolder.
 */
public class TransactionHistoryAdapter extends BaseRecyclerAdapter<TransactionItem> {
    public boolean showDetail;
    public EventTransactionViewHolder.OnTransactionClickListener listener;
    public boolean showFullDate;

    public TransactionHistoryAdapter(Context context, boolean showDetail, EventTransactionViewHolder.OnTransactionClickListener listener, boolean showFullDate) {
        super(context);
        this.showDetail = showDetail;
        this.listener = listener;
        this.showFullDate = showFullDate;
    }

    @Override
    public BaseViewHolder<TransactionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flags and listener are read when each holder is created, so changing the public
        // fields later reaches only holders made afterward.
        return new EventTransactionViewHolder(inflater.inflate(R.layout.item_event_transaction_history, parent, false), context, listener, null, showDetail, showFullDate);
    }
}
