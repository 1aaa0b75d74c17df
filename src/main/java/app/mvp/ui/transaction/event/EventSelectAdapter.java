/*
 * Shows dictionary events as selectable single-line rows, each with its name and a letter avatar,
 * and narrows them by a name search. Tapping a row sends that row's item to the PickListener given
 * to the constructor. setItems keeps two lists in step: the base class's list is what is
 * displayed, and the items field is the unchanged source that every filter pass reads. Because of
 * this, narrowing the rows never loses entries for the next query.
 */
package app.mvp.ui.transaction.event;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.DictionaryObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

public class EventSelectAdapter extends BaseRecyclerAdapter<DictionaryObject> {
    public PickListener listener;
    /**
     * Source list for PickNameFilter; it must be set through setItems before a non-empty query is
     * filtered.
     */
    public List<DictionaryObject> items;

    public EventSelectAdapter(Context appContext, PickListener pickListener) {
        super(appContext);
        listener = pickListener;
    }

    @Override
    public BaseViewHolder<DictionaryObject> onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return new PickItemViewHolder (inflater.inflate(R.layout.item_list_select_single_line, parent, false));
    }

    public void setItems(List<DictionaryObject> list) {
        // The rows shown are the base list's; this one is the full list the filter reads.
        super.setItems(list);
        this.items = list;
    }

    /**
     * One listener serves all rows; the tag set in bindData tells it which item was tapped, and
     * that item goes to onPickItem.
     */
    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DictionaryObject dicItem = (DictionaryObject) v.getTag();
                listener.onPickItem (dicItem);
            }
            catch (Exception ex)
            {
                CommonUtils.logException(ex, "RelatePersonAdapter doEdit");
            }
        }
    };

    @Override
    public Filter getFilter() {
        return new PickNameFilter();
    }

    public class PickNameFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence query) {
            // Each name is matched with containsNormalized against the lowercased query. An empty
            // query returns the source list as it is.
            String filterString = query.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<DictionaryObject> newArrayList = new ArrayList<> ();

            if (!CommonUtils.isNullOrEmpty(filterString)) {
                for (DictionaryObject model : items) {

                    if (CommonUtils.containsNormalized(filterString , model.getName())) {
                        newArrayList.add(model);
                    }
                }
            } else
                newArrayList = items;

            results.values = newArrayList;
            results.count = newArrayList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Only the displayed rows are swapped before the refresh. The source list in items
            // keeps every entry, so a shorter query widens the results again.
            EventSelectAdapter.super.items = (List<DictionaryObject>) results.values;
            notifyDataSetChanged();
        }

    }

    public class PickItemViewHolder extends BaseViewHolder<DictionaryObject> {

        public TextView nameText;
        public ImageView iconView;
        public RelativeLayout rowLayout;

        public PickItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            nameText = view.findViewById (R.id.name_text);
            ImageView arrowView = view.findViewById(R.id.arrow_view);
            iconView = view.findViewById(R.id.icon_view);
            rowLayout = view.findViewById(R.id.row_layout);
        }

        @Override
        public void bindData(DictionaryObject item, int position) {

            nameText.setText (getItem (position).getName ());
            // The tag links this row to its item so that editClickListener can find it.
            rowLayout.setTag (getItem (position));
            rowLayout.setOnClickListener (editClickListener);
            iconView.setImageDrawable (CommonUtils.getLetterAvatar (getItem (position).getName (), context));
        }
    }

    public interface PickListener {

        void onPickItem(DictionaryObject item);
    }
}
