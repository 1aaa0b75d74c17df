/*
 * Turns the trash list rows into view holders by each row's own item type, and passes the screen's
 * click listener to the row that can ask to clear the trash.
 */
package v2.mvp.ui.transaction.transactiontrash;

import android.content.Context;
import android.view.ViewGroup;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ClearTrashViewHolder;
import unnamed.ListItem;
import unnamed.EmptyViewHolder;

import vn.com.cyretro.misafinancialbook.R;

public class TransactionTrashAdapter extends BaseRecyclerAdapter<ListItem> {
    public v2.mvp.ui.transaction.transactiontrash.TransactionTrashAdapter.TrashClickListener listener;

    public TransactionTrashAdapter(Context context, TrashClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 9 builds the no-data row, type 2 a ClearTrashViewHolder, and type 4 a
        // TrashViewHolder, which is the only holder given the listener.
        if (viewType == 9) {
            return new EmptyViewHolder(this.inflater.inflate(R.layout.view_holder_no_data, parent, false));
        } else if (viewType == 2) {
            return new ClearTrashViewHolder(this.context, this.inflater.inflate(R.layout.viewholder_clear_trash, parent, false));
        } else if (viewType == 4) {
            return new v2.mvp.ui.transaction.transactiontrash.TrashViewHolder(this.context, this.inflater.inflate(R.layout.viewholder_transaction_trash, parent, false), listener);
        }
        // Any type other than 9, 2 or 4 returns null.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the item reports, so the items in the list decide which branch
        // above builds their row.
        return this.items.get(position).getItemType();
    }

    public interface TrashClickListener {
        void onClearAllRequested();

    }

}
