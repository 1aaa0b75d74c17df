/*
 * List adapter for a popup menu of HomeMenu entries: getView binds each row's icon, title, check
 * mark, background and edge margins. A click on a row stores its position in selectedPosition,
 * then passes the HomeMenu to the listener. setSelectedPosition only stores a value, and rows
 * change only when getView next runs.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.model.HomeMenu;

import java.util.List;

import v2.mvp.customview.CustomTextView;

public class HomeMenuPopupAdapter extends BaseAdapter {
    public List<HomeMenu> items;
    public OnItemClickListener listener;
    /**
     * getView compares this with the row position and also with the item's transaction type value;
     * for a non-null item the second comparison decides.
     */
    public int selectedPosition;
    public Context context;
    public LayoutInflater inflater;

    public HomeMenuPopupAdapter(List<HomeMenu> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    private void onItemClicked(int position, HomeMenu it, View view) {
        selectedPosition = position;
        listener.onItemClick(it);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeMenuPopupAdapter adapter = this;
        View v = convertView;
        // Inflates only when no recycled view is offered; a recycled row keeps its earlier state,
        // which is why every visibility, background and margin below is set on both branches.
        if (convertView == null) {
            v = inflater.inflate(R.layout.homemenu_list_item, parent, false);
        }
        final HomeMenu item = (HomeMenu) getItem(position);
        LinearLayout llHomeMenu = v.findViewById(R.id.llHomeMenu);
        ImageView imIcon = v.findViewById(R.id.imIcon);
        CustomTextView tvTitle = v.findViewById(R.id.tvTitle);
        ImageView imCheck = v.findViewById(R.id.imCheck);
        CustomTextView tvAmount = v.findViewById(R.id.tvBudgetAmount);
        // This position check stands only for a null item; for a non-null item the transaction
        // type comparison below sets the check mark again.
        if (selectedPosition == position) {
            imCheck.setVisibility(View.VISIBLE);
        } else {
            imCheck.setVisibility(View.GONE);
        }
        if (item != null) {
            if (item.getBackgroundItem() != 0) {
                imIcon.setImageResource(item.getBackgroundItem());
            }
            tvTitle.setText(item.getTitleItem());
            if (selectedPosition == item.getTransactionType().getValue()) {
                imCheck.setVisibility(View.VISIBLE);
                // Reads the theme's menuItemBackground color, falls back to transparent, and
                // recycles the TypedArray right afterwards as the API requires.
                TypedArray attributes = this.context.obtainStyledAttributes(new int[]{R.attr.menuItemBackground});
                int backgroundColor = attributes.getColor(0, Color.TRANSPARENT);
                attributes.recycle();
                llHomeMenu.setBackgroundColor(backgroundColor);
            } else {
                llHomeMenu.setBackground(this.context.getDrawable(R.drawable.selectable_item_background));
                imCheck.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHomeMenu.getLayoutParams();
            // The first row gets a top margin of headerhomemenu_height and the last row a bottom
            // one; with a single item only the top margin applies, because position 0 matches
            // first.
            if (position == 0) {
                params.topMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.headerhomemenu_height);
                params.bottomMargin = 0;
            } else if (position == this.items.size() - 1) {
                params.topMargin = 0;
                params.bottomMargin = this.context.getResources().getDimensionPixelOffset(R.dimen.headerhomemenu_height);
            } else {
                params.topMargin = 0;
                params.bottomMargin = 0;
            }
            llHomeMenu.setLayoutParams(params);
        }
        // Set again on every bind so the captured position and item match the current row; item
        // may be null here.
        llHomeMenu.setOnClickListener(view -> adapter.onItemClicked(position, item, view));
        return v;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are row positions, so they do not stay with an item when the list changes.
        return (long) i;
    }

    public interface OnItemClickListener {
        void onItemClick(HomeMenu homeMenu);
    }
}
