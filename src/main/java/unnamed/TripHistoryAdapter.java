package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows of a trip event's history, each transaction drawn by a EventTransactionViewHolder in the event's
 * currency. Search results show each day's header without its totals.
 */
public class TripHistoryAdapter extends BaseRecyclerAdapter<TripHistoryItem> {
    public EventTransactionViewHolder.OnTransactionClickListener listener;
    public boolean searchResults;
    public String currencyCode;

    public TripHistoryAdapter(Context context, EventTransactionViewHolder.OnTransactionClickListener listener, boolean searchResults) {
        super(context);
        this.listener = listener;
        this.searchResults = searchResults;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void clear() {
        items.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public BaseViewHolder<TripHistoryItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        return (BaseViewHolder) new EventTransactionViewHolder(inflater.inflate(R.layout.item_event_transaction_history, parent, false), context, listener, currencyCode, false, searchResults);
    }
}
