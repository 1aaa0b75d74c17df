/*
 * Shows income and expense categories in a RecyclerView that the user can reorder by dragging a
 * handle, and reports a tapped row. A touch down on a row's handle asks the OnStartDragListener to
 * start the drag. The touch callback then calls onItemMove, which reorders the backing list and
 * notifies the adapter. Each row's click handler holds the position it was bound at, so moves and
 * removals rebind the affected rows to keep those positions in step with the list.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.Collections;

import v2.mvp.customview.CustomTextView;

public class DragCategoryAdapter extends BaseRecyclerAdapter<IncomeExpenseCategory> implements ItemTouchListener {
    public ItemClickListener clickListener;
    public OnStartDragListener touchHelper;

    public DragCategoryAdapter(Context context, OnStartDragListener touchHelper, ItemClickListener itemClickListener) {
        super(context);
        this.touchHelper = touchHelper;
        this.clickListener = itemClickListener;
    }

    @Override
    public void removeItem(int i) {
        this.items.remove(i);
        notifyItemRemoved(i);
        // Rows from i onward rebind so their click handlers pick up their new positions, because
        // bindData captures the position inside the listener.
        notifyItemRangeChanged(i, this.items.size());
    }

    @Override
    public boolean onItemMove(int from_position, int to_position) {
        try {
            // Adjacent swaps carry the dragged item one step at a time. Moving from 1 to 4 swaps
            // (1,2), (2,3) and (3,4), so the old items at 2 to 4 end up at 1 to 3.
            if (from_position < to_position) {
                for (int i = from_position; i < to_position; i++) {
                    Collections.swap(this.items, i, i + 1);
                }
            } else {
                for (int i2 = from_position; i2 > to_position; i2--) {
                    Collections.swap(this.items, i2, i2 - 1);
                }
            }
            notifyItemMoved(from_position, to_position);
            // Rebinds the shifted rows in place (the payload keeps the same holders, so the drag
            // goes on) so their click positions and dividers match their new places.
            notifyItemRangeChanged(Math.min(from_position, to_position),
                    Math.abs(from_position - to_position) + 1, Boolean.TRUE);
        } catch (Exception e) {
            CommonUtils.logException(e, "TurnBackAdapter onItemMove");
        }
        // The move is always reported as done, even when a swap threw and was logged.
        return true;
    }

    @Override
    public BaseViewHolder<IncomeExpenseCategory> onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DragCategoryHolder(this.inflater.inflate(R.layout.item_drag_category, viewGroup, false));
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    public class DragCategoryHolder extends BaseViewHolder<IncomeExpenseCategory> {
        public ImageView icon;
        public CustomTextView nameText;
        public RelativeLayout rootLayout;
        public LinearLayout rowLayout;
        public LinearLayout dragHandle;
        public View divider;

        public DragCategoryHolder(View view) {
            super(view);
        }

        @Override
        public void findViews(View view) {
            ImageView rightIcon = view.findViewById(R.id.iconRight);
            this.icon = view.findViewById(R.id.icon);
            ImageView secondaryIcon = view.findViewById(R.id.iconSecondary);
            this.nameText = view.findViewById(R.id.nameText);
            this.rootLayout = view.findViewById(R.id.rootLayout);
            this.rowLayout = view.findViewById(R.id.rowLayout);
            this.dragHandle = view.findViewById(R.id.dragHandle);
            this.divider = view.findViewById(R.id.divider);
        }

        @Override
        public void bindData(IncomeExpenseCategory incomeExpenseCategory, int i) {
            this.icon.setImageDrawable(CommonUtils.loadCategoryIcon(DragCategoryAdapter.this.context, incomeExpenseCategory));
            this.nameText.setText(incomeExpenseCategory.getIncomeExpenseCategoryName());
            // The handle is wired again on every bind because a recycled holder may now show a
            // different category.
            this.dragHandle.setOnTouchListener((view, motionEvent) -> DragCategoryHolder.this.onTouch(view, motionEvent));
            this.rootLayout.performClick();

            // The position is fixed at bind time and goes stale unless the row is rebound after a
            // move or removal.
            this.rowLayout.setOnClickListener((view) -> onClick(i, view));

            // Only rows after the first show their divider.
            if (i == 0) {
                this.divider.setVisibility(View.GONE);
            } else {
                this.divider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Starts the drag on press down and returns true for every event, so the handle keeps
         * receiving the rest of the gesture.
         */
        private boolean onTouch(View view, final MotionEvent event) {
            try {
                if (MotionEvents.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    touchHelper.onStartDrag(DragCategoryHolder.this);
                }
            } catch (Exception ignored) {
                CommonUtils.logException(ignored, "DragCategoryHolder onTouch");
            }
            return true;
        }

        private void onClick(int position, View view) {
            try {
                // An exception from the listener, including a missing listener, is logged instead
                // of escaping the click handler.
                clickListener.onItemClick(position);
            } catch (Exception ignored) {
                CommonUtils.logException(ignored, "DragCategoryHolder onClick");
            }
        }
    }
}
