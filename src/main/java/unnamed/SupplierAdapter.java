/*
 * Adapter for a list of ListItem rows: each row is inflated from item_supplier and bound by a
 * BankViewHolder that receives the context and the provider picked earlier.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.cyretro.finance.model.supplier.Provider;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The provider list; the row of the provider chosen before is ticked.
 */
public class SupplierAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Read only when a holder is created, so changing this field later affects only holders built
     * afterwards.
     */
    public Provider selectedProvider;

    public SupplierAdapter(Context context, Provider selectedProvider) {
        super(context);
        this.selectedProvider = selectedProvider;
    }

    @NonNull
    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankViewHolder(inflater.inflate(R.layout.item_supplier, parent, false), context, selectedProvider);
    }
}
