/*
 * Backs an auto-complete dropdown of names. getFilter hands out one NameFilter. Its
 * performFiltering builds a matching list from names, and its publishResults swaps that list into
 * filteredNames. getCount, getItem and getView all read filteredNames, so the dropdown shows the
 * last published result. Each row's click sends its name to the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Suggests names for an auto-complete input: names is the full list, filteredNames what the
 * dropdown shows. A tapped name goes to the listener.
 */
public class MemberNameAdapter extends BaseAdapter implements Filterable {

    public interface OnNameSelectedListener {
        void onNameSelected(String name);
    }

    /**
     * This is the caller's own list, not a copy, so changes the caller makes to it show up at the
     * next filtering.
     */
    public List<String> names;
    public List<String> filteredNames;
    public OnNameSelectedListener listener;
    public NameFilter filter;
    public LayoutInflater inflater;

    public MemberNameAdapter(Context context, List<String> names) {
        this.names = names;
        // Starts as a copy of every name, so the dropdown lists all names before any filtering has
        // run.
        filteredNames = new ArrayList<>(names);
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnNameSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return filteredNames.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so the same id can point to a different name after each
        // new filter result.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_autocomplete, parent, false);
        }
        String name = filteredNames.get(position);
        TextView nameText = convertView.findViewById(R.id.tvNameMember);
        nameText.setText(name);
        // The listener is rebuilt on every bind so a recycled row reports the name it shows now.
        // The listener field is read at tap time, so a listener set later still receives taps.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNameSelected(name);
            }
        });
        return convertView;
    }

    public class NameFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            ArrayList<String> list = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                // An empty or null query keeps every name, in a new list rather than names itself.
                list.addAll(names);
            } else {
                // Names and query are compared without Vietnamese accents and case.
                String query = CommonUtils.removeVietnameseSign(constraint.toString().toLowerCase(Locale.getDefault()));
                for (String name : names) {
                    // Null entries are skipped. A match is any substring once both sides are
                    // lowercased in the default locale, so the query "an" keeps "Lan".
                    if (name != null && CommonUtils.removeVietnameseSign(name.toLowerCase(Locale.getDefault())).contains(query)) {
                        list.add(name);
                    }
                }
            }
            result.values = list;
            result.count = list.size();
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void publishResults(CharSequence constraint, FilterResults results) {
            // A null result becomes an empty list, so the row methods never read null.
            filteredNames = results.values != null ? (List<String>) results.values : new ArrayList<>();
            // With no matches, the adapter reports the data as invalidated instead of changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
