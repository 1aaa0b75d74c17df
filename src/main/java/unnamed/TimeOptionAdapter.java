/*
 * Single-choice list of time options with a check icon on the selected one. Tapping an unselected
 * row makes it the only selected item and redraws the list. Every tap, including one on the
 * already selected row, is then reported to the listener.
 */
package unnamed;

import com.cyretro.finance.common.CommonUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

public class TimeOptionAdapter extends BaseRecyclerAdapter<TimeOption> {
    public OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(TimeOption item, int position);
    }

    public TimeOptionAdapter(Context context, OnOptionSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<TimeOption> onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row, and viewType is ignored.
        View view = inflater.inflate(R.layout.item_selec_plan_transaction, parent, false);
        return new TimeOptionViewHolder(view);
    }

    /**
     * Inner rather than static so click handling can reach the adapter's items,
     * notifyDataSetChanged and listener.
     */
    public class TimeOptionViewHolder extends BaseViewHolder<TimeOption> {
        public LinearLayout layout;
        public CustomTextView titleView;
        public ImageView checkIcon;

        public TimeOptionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            try {
                layout = view.findViewById(R.id.layout);
                titleView = view.findViewById(R.id.tv_title);
                checkIcon = view.findViewById(R.id.icon_check);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectTimeOptionViewHolder findViewByID");
            }
        }

        @Override
        public void bindData(TimeOption item, int position) {
            try {
                titleView.setText(item.getName());
                if (item.isSelected()) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether
                    // checked or not.
                    checkIcon.setVisibility(View.INVISIBLE);
                }

                // The click listener is replaced on every bind, so it captures the item and
                // position of the latest bind.
                layout.setOnClickListener(view -> {
                    onItemClicked(item, position, view);
                });
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SelectTimeOptionViewHolder binData");
            }
        }

        private void onItemClicked(TimeOption item, int position, View view) {
            try {
                // A tap on the already selected row changes nothing and skips the redraw.
                if (!item.isSelected()) {
                    // Select only the clicked option
                    for (TimeOption option : items) {
                        // Compares by reference, so only the exact clicked object is selected,
                        // even if another option is equal to it.
                        if (option != item) {
                            option.setSelected(false);
                        } else {
                            option.setSelected(true);
                        }
                    }
                    notifyDataSetChanged();
                }
                // Notify listener about selection
                listener.onOptionSelected(item, position);
            } catch (Exception e) {
                // A failure is logged and the click is otherwise ignored.
                CommonUtils.logException(e, "SelectTimeOptionViewHolder onClick");
            }
        }
    }
}
