/*
 * Turns a list of ListItem into rows of a coin history. Each item's own getItemType picks the row
 * kind. onCreateViewHolder maps kind 1 to a transaction row bound from HistoryCoin fields, and
 * every other kind to a static row with nothing to bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyretro.finance.model.HistoryCoin;

import vn.com.cyretro.misafinancialbook.R;

/**
 * A coin history: transaction rows, the loading footer and the no-data row, told apart by the
 * items' getItemType (1, 2 and 3).
 */
public class HistoryCoinAdapter extends BaseRecyclerAdapter<ListItem> {

    public HistoryCoinAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemType();
    }

    @NonNull
    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kind 2 gets the load-more layout, and any value other than 1 or 2 gets the no-data
        // layout, so an unexpected type falls back to the no-data row.
        if (viewType == 1) {
            return new CoinViewHolder(inflater.inflate(R.layout.item_history_coin, parent, false));
        }
        int layout = viewType == 2 ? R.layout.item_coin_load_more : R.layout.item_coin_no_data;
        return new PlainViewHolder(inflater.inflate(layout, parent, false));
    }

    public static class CoinViewHolder extends BaseViewHolder<ListItem> {
        public TextView titleText;
        public TextView dateText;
        public TextView amountText;

        public CoinViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleText = itemView.findViewById(R.id.tvCoinTitle);
            dateText = itemView.findViewById(R.id.tvCoinDate);
            amountText = itemView.findViewById(R.id.tvCoinAmount);
        }

        @Override
        public void bindData(ListItem item, int position) {
            // Only items whose getItemType is 1 reach this holder, and they must be HistoryCoin
            // instances for this cast to hold.
            HistoryCoin coin = (HistoryCoin) item;
            titleText.setText(coin.getExtraInfo());
            dateText.setText(coin.getIsoCreateDate());
            // The coin value is shown as String.valueOf renders it, with no grouping, currency or
            // sign added.
            amountText.setText(String.valueOf(coin.getTransactionCoin()));
        }
    }

    /**
     * Footer and no-data rows are fixed layouts, so both hooks are left empty.
     */
    public static class PlainViewHolder extends BaseViewHolder<ListItem> {

        public PlainViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
        }

        @Override
        public void bindData(ListItem item, int position) {
        }
    }
}
