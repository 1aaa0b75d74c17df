/*
 * Binds start-time options into rows that show the option's title. A checked row gets a check mark
 * and the theme's active background. Tapping an unchecked row makes it the only checked item and
 * redraws the whole list. Every tap, on a checked row or not, is reported to the listener supplied
 * at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Single-choice list of start-time options. Each item's checked flag marks the chosen one.
 */
public class TimeStartAdapter extends BaseRecyclerAdapter<TimeStartItem> {
    /**
     * Called on every tap; a null listener makes the call throw, and the exception is caught and
     * logged.
     */
    public OnItemSelectedListener listener;

    public TimeStartAdapter(Context context, OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<TimeStartItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater and the context used later for theme lookups come from BaseRecyclerAdapter.
        View view = this.inflater.inflate(R.layout.item_select_want_to_time, parent, false);
        return new SelectTimeOptionViewHolder(view);
    }

    /**
     * Viewholder contain values
     */
    public class SelectTimeOptionViewHolder extends BaseViewHolder<TimeStartItem> {
        public CustomTextView titleText;
        public ImageView checkIcon;
        public LinearLayout container;

        public SelectTimeOptionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            try {
                // The container carries both the click handler and the row background.
                this.container = itemView.findViewById(2131297865);
                this.titleText = itemView.findViewById(R.id.tvTitle);
                this.checkIcon = itemView.findViewById(R.id.ivCheck);
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectTimeOptionViewHolder findViewByID");
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void bindData(TimeStartItem item, int position) {
            try {
                this.titleText.setText(item.getTitle());
                TypedArray values = TimeStartAdapter.this.context.obtainStyledAttributes(new int[]{R.attr.colorItemActive});
                // With a transparent fallback, a theme lacking the attribute leaves checked rows
                // distinguished only by the check icon.
                int colorItemActive = values.getColor(0, Color.TRANSPARENT);// use theme color

                if (item.isChecked()) {
                    this.checkIcon.setVisibility(View.VISIBLE);
                    this.container.setBackgroundColor(colorItemActive);
                } else {
                    // INVISIBLE, unlike GONE, keeps the icon's space so the title does not shift
                    // when the check state changes.
                    this.checkIcon.setVisibility(View.INVISIBLE);
                    this.container.setBackgroundColor(Color.TRANSPARENT);
                }
                // set on click
                this.container.setOnClickListener(v -> onItemClicked(item, position, v));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectTimeOptionViewHolder binData");
            }
        }

        /**
         * on item click
         *
         * @param item : item
         */
        private void onItemClicked(TimeStartItem item, int position, View v) {
            try {
                // Clicking the already checked item skips the reset and refresh but still notifies
                // the listener. Otherwise exactly the clicked item, matched by reference, becomes
                // checked and all others are unchecked.
                if (!item.isChecked()) {// selected
                    for (TimeStartItem i : TimeStartAdapter.this.items) {// reset
                        if (i == item)
                            i.setChecked(true);
                        else
                            i.setChecked(false);
                    }
                    // A full refresh is needed because the previously checked row may be elsewhere
                    // in the list and must redraw unchecked.
                    notifyDataSetChanged();// update
                }
                // For example, with A checked and B at position 1, tapping B unchecks A, checks B,
                // refreshes and reports (B, 1); tapping B again changes nothing but still reports
                // (B, 1).
                listener.onItemSelected(item, position);
            } catch (Exception e) {
                CommonUtils.logException(e, "SelectTimeOptionViewHolder onClick");
            }
        }
    }

    /**
     * Receives the tapped item and its bind-time position after the check states have been
     * updated.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(TimeStartItem item, int position);
    }
}
