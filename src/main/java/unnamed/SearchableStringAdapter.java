/*
 * Shows a list of strings in a recycler list and filters it by a typed keyword. setItems records
 * the full list both in the base adapter and in the items field. The filter always searches the
 * full items list and publishes its matches into the base adapter's list, so repeated searches
 * never narrow an already filtered list. Each row shows the string and a letter avatar drawn from
 * it.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchableStringAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Unfiltered source list; SearchFilter reads it but never replaces it.
     */
    public List<String> items = new ArrayList<>();

    public SearchableStringAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StringViewHolder(inflater.inflate(R.layout.item_setting_block_list, parent, false));
    }

    public void setItems(List<String> items) {
        super.setItems(items);
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        // A new filter is made per call; it holds no state and reads the full list at filtering
        // time.
        return new SearchFilter();
    }

    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // The keyword is lowercased once before matching; an empty keyword keeps the whole
            // list.
            String keyword = charSequence.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            List<String> result;

            if (!CommonUtils.isNullOrEmpty(keyword)) {
                result = new ArrayList<>();
                // tìm kiếm
                for (String item : items) {
                    if (CommonUtils.containsNormalized(keyword, item)) {
                        result.add(item);
                    }
                }
            } else {
                // The full list itself is published, not a copy.
                result = items;
            }
            filterResults.values = result;
            filterResults.count = result.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Writes the base class's items field, which this class's full list shadows, then
            // redraws every row.
            SearchableStringAdapter.super.items = (List) filterResults.values;
            notifyDataSetChanged();
        }

    }

    public class StringViewHolder extends BaseViewHolder<String> {

        public TextView titleText;
        public ImageView iconImage;

        public StringViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleText = itemView.findViewById(R.id.txtName);
            iconImage = itemView.findViewById(R.id.iconImage);
        }

        @Override
        public void bindData(String item, int position) {
            titleText.setText(SearchableStringAdapter.this.getItem(position));
            iconImage.setImageDrawable(CommonUtils.getLetterAvatar(SearchableStringAdapter.this.getItem(position), SearchableStringAdapter.this.context));
        }
    }
}
