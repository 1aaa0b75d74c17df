/*
 * Shows a list of ActionItem rows in a RecyclerView, each with a title, an optional icon, a
 * description and a check mark. Callers supply the list with setItems and the click listener with
 * setOnItemClickListener. onBindViewHolder attaches a click handler that reports the item and its
 * bound position, then lets ItemViewHolder style the row. Rows whose iconRes is -1 render as
 * non-clickable italic labels, the others as normal entries, and selected rows get a theme-colored
 * background. Exceptions during binding or clicking are logged, not thrown.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonUtils;

import java.util.ArrayList;

public class BottomSheetAdapter extends RecyclerView.Adapter<BaseViewHolder<ActionItem>> {

    /**
     * Backing list, held by reference from setItems; it may be null until set, in which case
     * getItemCount reports 0 and no row is bound.
     */
    public ArrayList<ActionItem> items;
    public LayoutInflater inflater;
    public BaseRecyclerAdapter.OnItemClickListener<ActionItem> onItemClickListener;
    public Context mContext;

    public BottomSheetAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder<ActionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.bottom_sheet_item, parent, false);
        return new ItemViewHolder(v);
    }

    public class ItemViewHolder extends BaseViewHolder<ActionItem> {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView iconView;
        public ImageView checkIcon;
        public LinearLayout container;
        /**
         * Layout-defined title colors and typeface, captured in findViews before any binding
         * changes them, so bindData can restore them on recycled rows last styled as labels.
         */
        private ColorStateList defaultTitleColors;
        private Typeface defaultTitleTypeface;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            titleView = itemView.findViewById(R.id.tvTitle);
            defaultTitleColors = titleView.getTextColors();
            defaultTitleTypeface = titleView.getTypeface();
            descriptionView = itemView.findViewById(R.id.tvDescription);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            iconView = itemView.findViewById(R.id.imgIcon);
            container=itemView.findViewById(R.id.llContainer);

        }

        @Override
        public void bindData(ActionItem item, int position) {
            try {
                titleView.setText(mContext.getResources().getString(item.titleRes));
                // iconRes -1 selects the label style. The other branch resets color, typeface,
                // size, clickability and padding because a recycled holder may still carry the
                // label style from an earlier row.
                if (item.iconRes != -1) {
                    iconView.setImageResource(item.iconRes);
                    iconView.setVisibility(View.VISIBLE);
                    titleView.setTextColor(defaultTitleColors);
                    titleView.setTypeface(defaultTitleTypeface);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_text_label_dropdown));
                    container.setClickable(true);
                    container.setPadding((int)mContext.getResources().getDimension(R.dimen.padding_default),(int) mContext.getResources().getDimension(R.dimen.padding_default),(int) mContext.getResources().getDimension(R.dimen.padding_default),(int) mContext.getResources().getDimension(R.dimen.padding_default));
                } else {
                    iconView.setVisibility(View.GONE);
                    // Theme attribute textColorSub gives the label color, falling back to
                    // R.color.text_gray when the theme does not define it.
                    TypedArray a=mContext.obtainStyledAttributes(new int[] { R.attr.textColorSub });
                    int textColor=a.getColor(0,mContext.getResources().getColor(R.color.text_gray));
                    titleView.setTextColor(textColor);
                    titleView.setTypeface(null, Typeface.ITALIC);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.size_text_label_dropdown));
                    container.setClickable(false);
                    container.setPadding((int) mContext.getResources().getDimension(R.dimen.spacing_h4), (int) mContext.getResources().getDimension(R.dimen.padding_margin_h1), (int) mContext.getResources().getDimension(R.dimen.spacing_h4), 0);
                }


                if (item.selected) {
                    checkIcon.setVisibility(View.VISIBLE);
                    // colorSelected is read from the theme; if it does not resolve, getColor
                    // returns 0, which is a fully transparent color.
                    TypedArray styledAttributes = mContext.obtainStyledAttributes(new int[]{R.attr.colorSelected});
                    int selectedColor = styledAttributes.getColor(0, 0);
                    styledAttributes.recycle();
                    container.setBackgroundColor(selectedColor);

                } else {
                    checkIcon.setVisibility(View.GONE);
                    container.setBackgroundColor(Color.TRANSPARENT);
                }

                // A descriptionRes of 0 hides the description view.
                if (item.descriptionRes != 0) {
                    // The description is also hidden when the resource resolves to an empty
                    // string.
                    if (!TextUtils.isEmpty(mContext.getResources().getString(item.descriptionRes))) {
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setText(mContext.getResources().getString(item.descriptionRes));
                    } else {
                        descriptionView.setVisibility(View.GONE);
                    }
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "BottomSheetAdapter Bind Data Exception");
            }

        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ActionItem> holder, final int position) {
        try {
            // The listener is attached only if it was set before binding, so setting it later
            // affects only rows bound afterward. The lambda captures the position at bind time,
            // and that position is what gets reported even if the list changes later.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(view -> onItemClicked(position, view));
            }
            if (items.size() > 0) {
                holder.bindData(getItem(position), position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BottomSheetAdapter onBindViewHolder");
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    private void onItemClicked(int position, View view) {
        try {
            if (items.size() > 0) {
                CommonUtils.enableView(view);
                onItemClickListener.onItemClick(getItem(position), position);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "BaseRecyclerViewAdapter onBindViewHolder");
        }
    }

    /**
     * Returns the element at position when position is at most the list size; for a larger
     * position it returns the last element instead.
     */
    public ActionItem getItem(int position) {
        if (items.size() >= position) {
            return items.get(position);
        }
        return items.get(items.size() - 1);
    }

    public void setItems(ArrayList<ActionItem> items) {
        this.items = items;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<ActionItem> listener) {
        this.onItemClickListener = listener;
    }
}
