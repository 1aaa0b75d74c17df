/*
 * Shows payee names as rows with a letter avatar and filters them by a search string. setItems
 * keeps the full list in this class's own items field, while the base adapter's items hold what is
 * displayed. PayeeFilter reads the full list and writes its matches into the base list. Tapping a
 * row hands its name to the OnPayeeEditListener rather than selecting it.
 */
package v2.mvp.ui.transaction.payee;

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

import vn.com.cyretro.misafinancialbook.R;

/**
 * payeAdapter dùng để hiển thị danh sách payee
 */
public class PayeeAdapter extends BaseRecyclerAdapter<String> {

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayeeViewHolder(inflater.inflate(R.layout.item_payee, parent, false));
    }

    /**
     * Unfiltered source for PayeeFilter; it shadows the base adapter's items, which the filter
     * overwrites with the visible subset.
     */
    public List<String> items;
    /**
     * The edit place's tag holds the payee name. Tapping it (Edit, at the row's end) opens edit
     * through the listener, not selection. A null listener only logs.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String item = (String) v.getTag();
                listener.onEditPayee(item);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "RelatePersonAdapter doEdit");
            }
        }
    };
    public OnPayeeEditListener listener;

    /**
     * Both lists start as the same reference, so before any filtering the shown rows and the
     * filter source are identical.
     */
    public void setItems(List<String> items) {
        super.setItems(items);
        this.items = items;
    }


    @Override
    public Filter getFilter() {
        return new PayeeAdapter.PayeeFilter();
    }

    public PayeeAdapter(Context context, OnPayeeEditListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * lớp lưu giữ viewHolder cho item payee
     */
    public class PayeeViewHolder extends BaseViewHolder<String> {

        public RelativeLayout itemLayout;
        public TextView nameText;
        public ImageView avatarImage;


        public PayeeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            nameText = view.findViewById(R.id.textName);
            ImageView btnEdit = view.findViewById(R.id.btnEdit);
            avatarImage = view.findViewById(R.id.imgAvatar);
            itemLayout = view.findViewById(R.id.itemLayout);

        }

        @Override
        public void bindData(String object, int position) {
            // Row content comes from getItem(position) rather than the object argument; the name
            // is also stored as the layout tag so the shared click listener can read it back.
            nameText.setText(getItem(position));
            itemLayout.setTag(getItem(position));
            itemLayout.setOnClickListener(itemClickListener);
            avatarImage.setImageDrawable(CommonUtils.getLetterAvatar(getItem(position), context));

        }
    }

    /**
     * filter dùng để lọc danh sách payee theo từ khóa
     */
    public class PayeeFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // The constraint must not be null because toString is called on it; lowercasing
            // happens only here, so containsNormalized receives the query in lower case and the
            // item as stored.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            List<String> filterList = new ArrayList<>();
            if (!CommonUtils.isNullOrEmpty(filterString)) {
                for (String item : items) {
                    if (CommonUtils.containsNormalized(filterString, item)) {
                        filterList.add(item);
                    }
                }
            } else {
                // An empty query restores the full list itself, not a copy, so every payee shows
                // again.
                filterList = items;
            }

            results.values = filterList;
            results.count = filterList.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Writing the base field, not this class's items, keeps the full list intact for the
            // next query; for example, typing then deleting a letter refilters from all payees.
            PayeeAdapter.super.items = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * giao diện dùng để lắng nghe các sự kiện khi thao tác với danh sách payee
     */
    public interface OnPayeeEditListener {

        void onEditPayee(String payeeName);
    }
}
