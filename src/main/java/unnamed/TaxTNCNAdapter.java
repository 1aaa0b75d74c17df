/*
 * Adapter that shows a list of TaxTNCN lines, one CustomExpandViewPersonalTax per row. Each bind
 * passes the line and the current currency code to the row, which formats itself.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.TaxTNCN;

import java.util.List;

import v2.mvp.customview.CustomExpandViewPersonalTax;

/**
 * Lists the personal income tax lines (title and amount) of a tax result, one row per line, in the
 * user's currency.
 */
public class TaxTNCNAdapter extends RecyclerView.Adapter<TaxTNCNAdapter.TaxViewHolder> {
    public List<TaxTNCN> items;
    public Context context;

    public TaxTNCNAdapter(List<TaxTNCN> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public TaxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row view is built in code rather than inflated. It therefore gets its layout params
        // here: full width, height wrapped to its content.
        CustomExpandViewPersonalTax row = new CustomExpandViewPersonalTax(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TaxViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TaxViewHolder holder, int position) {
        // The currency code is read on every bind, so after a currency change, rows pick up the
        // new code when they are next bound.
        holder.row.setValue(context, items.get(position), UserSettings.getCurrencyCode());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called against it.
        return items == null ? 0 : items.size();
    }

    public static class TaxViewHolder extends RecyclerView.ViewHolder {
        public CustomExpandViewPersonalTax row;

        public TaxViewHolder(CustomExpandViewPersonalTax row) {
            super(row);
            this.row = row;
        }
    }
}
