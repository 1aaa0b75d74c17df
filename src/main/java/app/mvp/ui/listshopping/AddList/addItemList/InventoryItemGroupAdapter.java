/*
 * Shows inventory item groups in a recycler list and passes the tapped group to the
 * OnGroupClickListener given to the constructor. Each row is tinted either with a theme color or
 * with a fixed fallback color. The view holder caches its child views in findViews, and bindData
 * sets visibility and background again on every bind, because recycled rows keep whatever state
 * the previous item left. A row gets the theme color when its group ID equals selectedGroupId
 * ignoring case, or, when no ID is set, when it is the first row.
 */
package app.mvp.ui.listshopping.AddList.addItemList;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.InventoryItemGroup;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Inventory Item Group Adapter
 */
public class InventoryItemGroupAdapter extends BaseRecyclerAdapter<InventoryItemGroup> {

    public Context mContext;
    /**
     * Null or empty means no selection, in which case bindData tints row 0 instead of comparing
     * IDs.
     */
    public String selectedGroupId;
    public OnGroupClickListener groupClickListener;

    /**
     * Only stores the ID; rows already bound keep their colors until the adapter rebinds them.
     */
    public void setSelectedGroupId(String selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
    }

    public InventoryItemGroupAdapter(Context context, OnGroupClickListener groupClickListener) {
        super(context);
        this.groupClickListener = groupClickListener;
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<InventoryItemGroup> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493757, parent, false);
        return new InventoryItemGroupViewHolder(view);
    }

    /**
     * ViewHolder for Inventory Item Group
     */
    public class InventoryItemGroupViewHolder extends BaseViewHolder<InventoryItemGroup> {
        public LinearLayout llBackground;
        public RelativeLayout rlContainer;
        public ImageView imgCheck;
        public CustomTextView tvName;

        public InventoryItemGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            imgCheck = itemView.findViewById(R.id.imgCheck);
            ImageView imgGroup = itemView.findViewById(R.id.imgGroup);
            tvName = itemView.findViewById(R.id.tvName);
            rlContainer = itemView.findViewById(R.id.rlContainer);
            llBackground = itemView.findViewById(R.id.llBackground);
        }

        @Override
        public void bindData(InventoryItemGroup item, int position) {
            // Any failure while binding, such as a group with a null ID reaching the comparison,
            // is logged and leaves the row partly bound instead of crashing the list.
            try {
                // Hide the container for the first position
                if (position == 0) {
                    rlContainer.setVisibility(View.INVISIBLE);
                } else {
                    rlContainer.setVisibility(View.VISIBLE);
                }

                // Get color selected from style theme
                TypedArray styledAttributes = mContext.obtainStyledAttributes(new int[]{2130968957});
                int colorSelected = styledAttributes.getColor(0, mContext.getResources().getColor(2131099939));

                if (!CommonUtils.isNullOrEmpty(selectedGroupId)) {
                    if (item.getInventoryItemGroupID().equalsIgnoreCase(selectedGroupId)) {
                        imgCheck.setVisibility(View.GONE);
                        llBackground.setBackgroundColor(colorSelected);
                    } else {
                        imgCheck.setVisibility(View.GONE);
                        llBackground.setBackgroundColor(mContext.getResources().getColor(2131099939));
                    }
                } else {
                    // With no selection the first row is treated as selected; in lists built by
                    // getInventoryItemGroups that row is the placeholder group whose ID is empty.
                    if (position == 0) {
                        imgCheck.setVisibility(View.GONE);
                        rlContainer.setVisibility(View.INVISIBLE);
                        llBackground.setBackgroundColor(colorSelected);
                    } else {
                        imgCheck.setVisibility(View.GONE);
                        rlContainer.setVisibility(View.VISIBLE);
                        llBackground.setBackgroundColor(mContext.getResources().getColor(2131099939));
                    }
                }
                tvName.setText(item.getInventoryItemGroupName());

                //click item
                rlContainer.setOnClickListener(v -> onItemClick(item, v));


            } catch (Exception ex) {
                CommonUtils.logException(ex, "ShoppingListGroupDetailHolder  binData");
            }
        }

        /**
         * Click item
         */
        private void onItemClick(InventoryItemGroup item, View v) {
            groupClickListener.onGroupClick(item);
        }
    }

    /**
     * OnGroup Click listener
     */
    public interface OnGroupClickListener {
        void onGroupClick(InventoryItemGroup inventoryItemGroup);
    }
}
