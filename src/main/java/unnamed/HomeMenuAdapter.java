/*
 * Fills a list of menu rows from HomeMenuEvent items, marks one row as selected and reports
 * clicks. getView inflates a row or reuses one, then sets its icon and title. It picks the
 * selected look by comparing selectedPosition with the item's transaction type value, and sets the
 * edge margins by position. A click stores the row position in selectedPosition and passes the
 * item to the listener, and later getView calls read that shared field.
 */
package unnamed;

import android.content.Context;
import vn.com.cyretro.misafinancialbook.R;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.model.HomeMenuEvent;

import java.util.List;

import v2.mvp.customview.CustomTextView;

public class HomeMenuAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, and getCount, getItem and the last-row margin check all read
     * this same list.
     */
    public List<HomeMenuEvent> items;
    public Context context;
    public LayoutInflater inflater;

    // The position of the selected item
    public int selectedPosition;

    public interface OnMenuEventListener {
        void onMenuEventSelected(HomeMenuEvent item);
    }
    /**
     * Called from onItemClicked with no null check, so it must be set before any row is clicked.
     */
    public OnMenuEventListener listener;


    // Constructor
    public HomeMenuAdapter(List<HomeMenuEvent> items, Context context, OnMenuEventListener listener) {
        this.items = items;
        // Built once here and used by getView for every row that has no view to recycle.
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    // Method to set the selected position
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private void onItemClicked(int position, HomeMenuEvent item, View itemView) {
        // remember the clicked position and notify the listener
        selectedPosition = position;
        // The position is stored before the callback, so a listener that reads selectedPosition
        // sees the new value; no row is redrawn here.
        listener.onMenuEventSelected(item);
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row keeps the visibility, background, margins and click listener set for its
        // previous position, which is why each one is set again below. Passing false keeps the
        // inflated row out of parent while still using its layout params.
        if (view == null) {
            view = inflater.inflate(R.layout.home_child_menu_item, parent, false);
        }

        HomeMenuEvent item = (HomeMenuEvent) getItem(position);

        LinearLayout llInfo = view.findViewById(R.id.ll_info);
        ImageView ivHomeItem = view.findViewById(R.id.iv_home_item);
        CustomTextView tvTitle = view.findViewById(R.id.tvTitle);
        ImageView ivSelected = view.findViewById(R.id.iv_selected);
        CustomTextView tvDecription = view.findViewById(R.id.tv_description);


        if (selectedPosition == position) {
            ivSelected.setVisibility(View.VISIBLE);

        } else {
            ivSelected.setVisibility(View.GONE);
        }

        if (item != null) {
            // Zero means no image, so the row keeps whatever icon it already had, including one
            // left over from a recycled row.
            if (item.getBackgroundItem() != 0) {
                ivHomeItem.setImageResource(item.getBackgroundItem());
            }

            tvTitle.setText(item.getTitleItem());
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorSecond});
            int colorPrimary = a.getColor(0, 0);
            if(selectedPosition == item.getTransactionType().getValue()) {
                ivSelected.setVisibility(View.VISIBLE);
                llInfo.setBackgroundColor(colorPrimary);
            } else{
                ivSelected.setVisibility(View.GONE);
                llInfo.setBackground(context.getTheme()
                        .getResources().getDrawable(2131232893, context.getTheme()));
            }


        }

        final HomeMenuEvent finalItem = item;
        // Set on every call, so a recycled row reports its current position and item rather than
        // the ones it was first bound to; finalItem may be null.
        view.findViewById(R.id.ll_info).setOnClickListener(v -> {
            onItemClicked(position, finalItem, v);
        });

        // This final check decides the indicator and background the row is shown with.
        // selectedPosition is compared with the transaction type's numeric value, not with the row
        // position, and a null item always gets the unselected look.
        if (item != null && selectedPosition == item.getTransactionType().getValue()) {
            ivSelected.setVisibility(View.VISIBLE);
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.colorSecond});
            // The color falls back to 0 if the theme does not define the attribute.
            int colorPrimary = typedArray.getColor(0, 0);
            typedArray.recycle();
            llInfo.setBackgroundColor(colorPrimary);

        } else {
            llInfo.setBackground(context.getDrawable(2131232803));
            ivSelected.setVisibility(View.GONE);
        }
// Set marginTop and marginBottom based on position
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llInfo.getLayoutParams();
        // With three items, row 0 gets the top gap, row 2 the bottom gap and row 1 none; with one
        // item only the first branch runs. The zero branches clear gaps that a recycled row may
        // still carry.
        if (position == 0) {
            params.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_10_dp);
            params.bottomMargin = 0;
        } else if (position == items.size() - 1) {
            params.topMargin = 0;
            params.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.distance_10_dp);
        } else {
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
        llInfo.setLayoutParams(params);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item when the list changes.
        return position;
    }
}
