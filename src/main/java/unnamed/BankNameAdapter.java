/*
 * Shows a list of bank names, each with a round badge of its initials, and filters them by
 * keyword. setBankNames supplies the full list that BankNameFilter searches. The filter's result
 * replaces the items the base adapter displays and refreshes the list. BankViewHolder binds one
 * name and its badge per row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cyretro.finance.common.CommonUtils;
import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class BankNameAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Full, unfiltered source for BankNameFilter. It must be set before a non-empty search,
     * because performFiltering iterates it directly.
     */
    public List<String> bankNames;

    public BankNameAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BankViewHolder(inflater.inflate(R.layout.layout_bank_name, parent, false));
    }

    public void setBankNames(List<String> bankNames) {
        this.bankNames = bankNames;
    }

    @Override
    public Filter getFilter() {
        return new BankNameFilter();
    }

    public class BankViewHolder extends BaseViewHolder<String> {
        public CustomTextView nameView;
        public ImageView logoView;

        public BankViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameView = itemView.findViewById(R.id.tvBankName);
            logoView = itemView.findViewById(R.id.iv_logo_bank);
        }

        @Override
        public void bindData(String data, int position) {
            try {
                // Thiết lập bank
                nameView.setText(data);
                // The badge is built only for non-empty names. Its color is keyed on the item at
                // this position, so equal names get the same color.
                if (!CommonUtils.isNullOrEmpty(data)) {
                    String title = CommonUtils.getInitials(data);
                    TextDrawable drawable = TextDrawable.builder()
                            .buildRound(title, ColorGenerator.DEFAULT.getColor(BankNameAdapter.this.getItem(position)));
                    logoView.setImageDrawable(drawable);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BankViewHolder binData");
            }
        }
    }

    public class BankNameFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The keyword is lowercased before containsNormalized, which receives it first and the
            // bank name second.
            String keyword = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            List<String> filteredCategories = new ArrayList<>();
            // Duyệt tìm các ngân hàng thỏa mãn điều kiện lọc
            if (!CommonUtils.isNullOrEmpty(keyword)) {
                for (String category : bankNames) {
                    if (CommonUtils.containsNormalized(keyword, category)) {
                        filteredCategories.add(category);
                    }
                }
            } else {
                // An empty keyword returns the bankNames list itself, not a copy, so items then
                // shares that list.
                filteredCategories = bankNames;
            }
            filterResults.values = filteredCategories;
            filterResults.count = filteredCategories.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the main thread with the result of performFiltering. Replacing
            // items and notifying redraws the whole list.
            items = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
