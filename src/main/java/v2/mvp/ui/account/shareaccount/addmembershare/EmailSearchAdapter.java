/*
 * Feeds an Android Filterable list of share settings whose rows show only the share email, so
 * matching emails can be suggested as the user types. items holds the full list and filteredItems
 * holds the rows currently shown; the constructor starts filteredItems as a copy of all items.
 * EmailFilter builds a new list from items in performFiltering, then swaps it into filteredItems
 * in publishResults and notifies the list. A tap on a row passes its setting to the optional
 * selection listener.
 */
package v2.mvp.ui.account.shareaccount.addmembershare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.AccountShareSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class EmailSearchAdapter extends BaseAdapter implements Filterable {

    public List<AccountShareSetting> filteredItems;
    public List<AccountShareSetting> items;
    public OnEmailSelectedListener listener;
    public EmailFilter filter;
    public LayoutInflater inflater;

    public interface OnEmailSelectedListener {
        void onEmailSelected(AccountShareSetting item);
    }

    public void setListener(OnEmailSelectedListener listener) {
        this.listener = listener;
    }

    public EmailSearchAdapter(Context context, List<AccountShareSetting> items) {
        this.items = items;
        filteredItems = new ArrayList<>(items);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The filter is created on the first request and the same instance is reused after that.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new EmailFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchItemHolder holder;
        // Rows are reused: a new view stores its holder as the tag, and a recycled view reads the
        // holder back instead of looking up the text view again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_email, parent, false);
            holder = new SearchItemHolder();
            holder.emailText = convertView.findViewById(R.id.tvEmail);
            convertView.setTag(holder);
        } else {
            holder = (SearchItemHolder) convertView.getTag();
        }
        AccountShareSetting item = filteredItems.get(position);
        // A null entry keeps its row but hides and empties the text.
        if (item != null) {
            holder.emailText.setVisibility(View.VISIBLE);
            holder.emailText.setText(item.getShareEmail());
        } else {
            holder.emailText.setVisibility(View.GONE);
            holder.emailText.setText("");

        }
        // The click listener is set on every call so a recycled row reports the item at its
        // current position.
        convertView.setOnClickListener(v -> onItemClick(item, v));
        return convertView;
    }

    private void onItemClick(AccountShareSetting item, View v) {
        if (listener != null) {
            listener.onEmailSelected(item);
        }
    }

    /**
     * Android runs performFiltering off the main thread and publishResults on it, so only
     * publishResults replaces the list the adapter displays.
     */
    public class EmailFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults result = new FilterResults();
            if (items == null) {
                items = new ArrayList<>(filteredItems);
            }
            // An empty or null constraint yields a fresh copy of all items, which restores the
            // full list.
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                ArrayList<AccountShareSetting> list = new ArrayList<>(items);
                result.values = list;
                result.count = list.size();
            } else {
                // Matching is a case-insensitive substring test after both sides pass through
                // removeVietnameseSign. For example, typing "AN" becomes "an" and keeps every item
                // whose normalised email contains "an".
                String filterString = CommonUtils.removeVietnameseSign(constraint.toString().toLowerCase(Locale.getDefault()));

                final List<AccountShareSetting> list = items;
                int count = list.size();
                final ArrayList<AccountShareSetting> nlist = new ArrayList<>(count);

                AccountShareSetting filterableString;
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    if (CommonUtils.removeVietnameseSign(filterableString.getShareEmail())
                            .toLowerCase(Locale.getDefault()).contains(filterString)) {
                        nlist.add(filterableString);
                    }
                }

                result.values = nlist;
                result.count = nlist.size();
            }

            return result;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                filteredItems = (ArrayList<AccountShareSetting>) results.values;
            } else {
                filteredItems = new ArrayList<>();
            }
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    public static class SearchItemHolder {

        public CustomTextViewV2 emailText;
    }
}
