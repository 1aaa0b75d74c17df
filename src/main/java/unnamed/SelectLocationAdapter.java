/*
 * Picks a row layout from the class of each prediction. getItemViewType and onCreateViewHolder
 * must agree on the codes 1 and 2. A place row shows the main text of structured_formatting as its
 * name with the description below. When that text is missing it shows the description alone.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.model.ListAddress;
import com.cyretro.finance.model.TitleLocation;

/**
 * Rows of the location picker: a TitleLocation (viewType 1) is a section header, every other
 * prediction is a place row; saved entries (typeLocation 1) carry the history icon.
 */
public class SelectLocationAdapter extends BaseRecyclerAdapter<ListAddress.Predictions> {

    public SelectLocationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // A TitleLocation anywhere in the list becomes a header; the row's position plays no part.
        return getItem(position) instanceof TitleLocation ? 1 : 2;
    }

    @Override
    public BaseViewHolder<ListAddress.Predictions> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only code 1 gets the header layout; 2 or any other code falls through to the place
        // layout.
        if (viewType == 1) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_select_location_title, parent, false));
        }
        return new LocationViewHolder(inflater.inflate(R.layout.item_select_location, parent, false));
    }

    public class TitleViewHolder extends BaseViewHolder<ListAddress.Predictions> {
        public TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleText = itemView.findViewById(R.id.tvTitleLocation);
        }

        @Override
        public void bindData(ListAddress.Predictions item, int position) {
            // The cast relies on this holder being created only for view type 1, which
            // getItemViewType gives to TitleLocation items alone.
            titleText.setText(((TitleLocation) item).getTitleLocation());
            // A header is not a place: it picks nothing.
            itemView.setOnClickListener(null);
            // This runs after clearing the listener, because setOnClickListener marks the view
            // clickable even when it is given null.
            itemView.setClickable(false);
        }
    }

    public class LocationViewHolder extends BaseViewHolder<ListAddress.Predictions> {
        public TextView nameText;
        public TextView descriptionText;
        public ImageView iconView;

        public LocationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            nameText = itemView.findViewById(R.id.tvLocationName);
            descriptionText = itemView.findViewById(R.id.tvLocationDescription);
            iconView = itemView.findViewById(R.id.ivLocationIcon);
        }

        @Override
        public void bindData(ListAddress.Predictions item, int position) {
            // A missing structured_formatting leaves name null, which the empty check below treats
            // like an empty main_text.
            String name = item.structured_formatting != null ? item.structured_formatting.main_text : null;
            // For example, a prediction with no main_text and description "X" shows "X" as its
            // name and hides the second line. Both branches set the visibility because a recycled
            // row may still carry the other state.
            if (TextUtils.isEmpty(name)) {
                nameText.setText(item.description);
                descriptionText.setVisibility(View.GONE);
            } else {
                nameText.setText(name);
                descriptionText.setText(item.description);
                descriptionText.setVisibility(View.VISIBLE);
            }
            // The icon is set on every bind so a reused row never keeps the previous icon. Any
            // typeLocation other than 1 shows the place icon.
            iconView.setImageResource(item.typeLocation == 1 ? R.drawable.ic_menu_history : R.drawable.ic_location_place);
        }
    }
}
