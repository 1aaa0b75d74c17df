/*
 * Adapter for transaction templates, filled through setData. Each row shows the template's name,
 * category and amount, formatted with the template's own currency code. A tap on the row and a tap
 * on its delete text are both passed to the Listener, along with the template bound to that row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.TemplateTransaction;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The transaction templates: tapping a row edits it, its delete button asks to delete it.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {

    public interface Listener {
        void onEditTemplate(TemplateTransaction template);

        void onDeleteTemplate(TemplateTransaction template);
    }

    /**
     * Created from the constructor's context. Also used as the context for currency formatting in
     * onBindViewHolder.
     */
    public LayoutInflater inflater;
    public Listener listener;
    /**
     * Starts empty and setData replaces null with an empty list, so items is never null and
     * getItemCount needs no check.
     */
    public List<TemplateTransaction> items = new ArrayList<>();

    public TemplateAdapter(Context context, Listener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Keeps the given list by reference and does not notify the view. The caller must call
     * notifyDataSetChanged or similar for the screen to update.
     */
    public void setData(List<TemplateTransaction> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateHolder(inflater.inflate(R.layout.item_template_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        TemplateTransaction template = items.get(position);
        holder.nameText.setText(template.getTemplateName());
        holder.categoryText.setText(template.getIncomeExpenseCategoryName());
        // Formats with the template's currency, not the user's default. Two templates in different
        // currencies therefore show different symbols.
        holder.amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(inflater.getContext(), template.getAmount(), template.getCurrencyCode()));
        // Both listeners are reset on every bind so a recycled holder reports the template it now
        // shows. The listener is called without a null check, so one must be supplied before rows
        // are tapped.
        holder.itemView.setOnClickListener(v -> listener.onEditTemplate(template));
        holder.deleteText.setOnClickListener(v -> listener.onDeleteTemplate(template));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView categoryText;
        public TextView amountText;
        public TextView deleteText;

        /**
         * Views are looked up once per holder here, not on each bind.
         */
        public TemplateHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvTemplateName);
            categoryText = itemView.findViewById(R.id.tvTemplateCategory);
            amountText = itemView.findViewById(R.id.tvTemplateAmount);
            deleteText = itemView.findViewById(R.id.tvTemplateDelete);
        }
    }
}
