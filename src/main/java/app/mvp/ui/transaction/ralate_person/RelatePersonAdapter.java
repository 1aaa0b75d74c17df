/*
 * Shows person names as rows in a recycler list and filters them by a search keyword. Each row
 * shows the name, a letter avatar built from the first letters of its first and last words, and a
 * click target that passes the row's name to the OnEditClickListener given to the constructor.
 * setPersons stores the full list that PersonFilter searches; publishing a filter result replaces
 * the adapter's displayed items and redraws the list. setPersons must have been called before any
 * filtering runs, because the filter loops over that list.
 */
package app.mvp.ui.transaction.ralate_person;

import vn.com.cyretro.misafinancialbook.R;
import static com.cyretro.finance.common.CommonUtils.containsNormalized;
import static com.cyretro.finance.common.CommonUtils.isNullOrEmpty;
import static com.cyretro.finance.common.CommonUtils.logException;
import static com.cyretro.finance.common.CommonUtils.logStcException;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

public class RelatePersonAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Full, unfiltered list that PersonFilter searches; an empty keyword publishes this same list
     * object rather than a copy.
     */
    public List<String> persons;
    public OnEditClickListener editListener;
    /**
     * One listener shared by every row; it reads back the name that bindData stored as the row's
     * tag, and any exception, such as a missing edit listener, is logged rather than thrown.
     */
    public View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String item = (String) v.getTag();
                editListener.onEditClick(item);
            } catch (Exception e) {
                logException(e, "RelatePersonAdapter doEdit");
            }
        }
    };

    public RelatePersonAdapter(Context context, OnEditClickListener listener) {
        super(context);
        this.editListener = listener;
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(2131493615, parent, false);
        return new PersonViewHolder(v);
    }

    public void setPersons(List<String> persons) {
        this.persons = persons;
    }

    public interface OnEditClickListener {
        void onEditClick(String person);
    }

    public class PersonViewHolder extends BaseViewHolder<String> {
        public TextView nameText;
        public RelativeLayout rowLayout;
        public ImageView avatarView;

        public PersonViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            nameText = view.findViewById(R.id.tvNameContent);
            rowLayout = view.findViewById(R.id.layoutCategroyPayee);
            avatarView = view.findViewById(R.id.imgPerson);
        }

        @Override
        public void bindData(String item, int position) {
            try {
                // The visible text and the click tag come from getItem(position), while the
                // initials below are built from the item argument.
                nameText.setText(getItem(position));
                rowLayout.setTag(getItem(position));
                rowLayout.setOnClickListener(editClickListener);
                if (!isNullOrEmpty(item)) {
                    // Initials from the first and the last word of the name
                    StringBuilder initials = new StringBuilder();
                    // Splitting on runs of whitespace turns "Tran Van Binh" into three words,
                    // giving "TB"; a leading space gives an empty first word, so " Binh" yields
                    // only "B".
                    List<String> parts = Arrays.asList(item.split("\\s+"));
                    if (parts.size() > 0) {
                        String first = parts.get(0);
                        if (!isNullOrEmpty(first))
                            initials.append(first.charAt(0));
                    }
                    // A one-word name adds no second letter, so "Binh" gives the single initial
                    // "B".
                    if (parts.size() >= 2) {
                        String last = parts.get(parts.size() - 1);
                        if (!isNullOrEmpty(last))
                            initials.append(last.charAt(0));
                    }
                    avatarView.setImageDrawable(CommonUtils.getLetterAvatar(initials.toString(), context));
                }
            } catch (Exception e) {
                logStcException(e);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new PersonFilter();
    }

    public class PersonFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The keyword is lowercased here, and containsNormalized decides which names match it.
            String keyword = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            List<String> filtered = new ArrayList<>();
            if (!isNullOrEmpty(keyword)) {
                for (String person : persons) {
                    if (containsNormalized(keyword, person)) {
                        filtered.add(person);
                    }
                }
            } else {
                // An empty keyword skips the loop and publishes the whole person list.
                filtered = persons;
            }
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults result) {
            // The published list becomes the adapter's items, so rows shown afterwards come only
            // from the last filter result.
            items = (List<String>) result.values;
            notifyDataSetChanged();
        }
    }
}
