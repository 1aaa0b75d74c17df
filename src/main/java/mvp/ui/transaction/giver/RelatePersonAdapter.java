/*
 * Displays a list of names with letter avatars and keeps two lists: its own items field holds the
 * full list, while the base adapter's list holds the rows currently shown. NameFilter builds a
 * subset from the full list and writes it only into the displayed list, so a later empty query
 * restores every name. setItems has to run before any filtering, because performFiltering iterates
 * the items field. Tapping a row reads the name stored in its tag and passes it to editListener.
 */
package mvp.ui.transaction.giver;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

public class RelatePersonAdapter extends BaseRecyclerAdapter<String> {
    /**
     * This field shadows the base adapter's items; it keeps the unfiltered names, and NameFilter
     * replaces only the base list.
     */
    public List<String> items;
    public RelatePersonEditListener editListener;

    public RelatePersonAdapter(Context context, RelatePersonEditListener editListener) {
        super(context);
        this.editListener = editListener;
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatePersonViewHolder(inflater.inflate(R.layout.row_relateperson, parent, false));
    }

    public void setItems(List<String> items) {
        super.setItems(items);
        // After this call both lists refer to the same list object until a filter result replaces
        // the displayed one.
        this.items = items;
    }

    @Override
    public Filter getFilter() {
        return new NameFilter();
    }

    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // The tag is the row's name, set in bindData.
                String item = (String) view.getTag();
                editListener.onEdit(item);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RelatePersonAdapter doEdit");
            }
        }
    };

    public interface RelatePersonEditListener {
        void onEdit(String name);
    }

    public class NameFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            // The query is lowercased before it goes to containsNormalized, with the query passed
            // first and the name second.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<String> filterList = new ArrayList<>();
            if (!CommonUtils.isNullOrEmpty(filterString)) {
                for (String name : items) {
                    if (CommonUtils.containsNormalized(filterString, name)) {
                        filterList.add(name);
                    }
                }
            } else {
                // An empty query passes the full list itself, not a copy, so all names are shown
                // again.
                filterList = items;
            }
            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults results) {
            // Only the displayed list changes, so the next filter still starts from the full set
            // in this adapter's items.
            RelatePersonAdapter.super.items = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }

    public class RelatePersonViewHolder extends BaseViewHolder<String> {
        public TextView titleText;
        public ImageView avatarImg;
        public RelativeLayout rootLayout;

        public RelatePersonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleText = itemView.findViewById(R.id.titleText);
            ImageView deleteImg = itemView.findViewById(R.id.deleteImg);
            avatarImg = itemView.findViewById(R.id.avatarImg);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }

        @Override
        public void bindData(String item, int pos) {
            titleText.setText(getItem(pos));
            // The row's name is stored as its tag so the shared editClickListener knows which name
            // was tapped.
            rootLayout.setTag(getItem(pos));
            // A tap on the row's edit place (Edit, at its end) goes to the edit listener with the row's name.
            rootLayout.setOnClickListener(editClickListener);
            avatarImg.setImageDrawable(CommonUtils.getLetterAvatar(getItem(pos), context));
        }
    }
}
