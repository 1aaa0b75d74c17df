/*
 * Shows Budget rows and supports drag reordering and removal. Touching a row's handle asks the
 * OnStartDragListener to start a drag, and onItemMove then reorders the shared items list step by
 * step. reorderEnabled decides, at bind time, whether the handle shows and how far the row content
 * is offset.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Budget;

import java.util.Collections;

import v2.mvp.customview.ItemBudgetV2;
import vn.com.cyretro.misafinancialbook.R;

public class BudgetListAdapter extends BaseRecyclerAdapter<Budget> implements ItemTouchListener {

    public OnStartDragListener listener;
    /**
     * Read only in bindData, so a change made through setReorderEnabled shows on rows only when
     * they are next bound.
     */
    public boolean reorderEnabled;

    public BudgetListAdapter(Context context, OnStartDragListener touchListener) {
        super(context);
        listener = touchListener;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves one item by adjacent swaps so the other items keep their order. Moving from 1 to 3
        // swaps (1,2) then (2,3): the dragged item ends at 3, and the items that were at 2 and 3
        // move to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // One move notification covers the single net relocation; returning true reports the move
        // as accepted.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward so their holders get their new positions;
        // items.size() is read after the removal.
        notifyItemRangeChanged(position, items.size());
    }

    @Override
    public BaseViewHolder<Budget> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BudgetViewHolder(inflater.inflate(R.layout.item_budget_row, parent, false));
    }

    public void setReorderEnabled(boolean reorderEnabled) {
        this.reorderEnabled = reorderEnabled;
    }

    public class BudgetViewHolder extends BaseViewHolder<Budget> {

        public ImageView reorderHandle;
        public ItemBudgetV2 budgetItemView;


        public BudgetViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            // Start dragging when the reorder handle is pressed
            reorderHandle = view.findViewById(R.id.reorderHandle);
            budgetItemView = view.findViewById(R.id.budgetItemView);

            // Acts only on ACTION_DOWN and returns false, so the touch is not consumed and other
            // handlers still receive it.
            reorderHandle.setOnTouchListener((view1, motionEvent) -> {
                if (MotionEvents.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(BudgetViewHolder.this);
                }
                return false;
            });
        }

        @Override
        public void bindData(Budget data, int position) {
            try {
                int paddingStart = 0;
                if (reorderEnabled) {
                    reorderHandle.setVisibility(View.VISIBLE);
                    budgetItemView.setReOrder(true);
                    // Offsets the row content by the handle's layout width; with reordering off,
                    // the offset stays 0.
                    paddingStart = reorderHandle.getLayoutParams().width;
                } else {
                    reorderHandle.setVisibility(View.GONE);
                    budgetItemView.setReOrder(false);
                }
                budgetItemView.setOffsets(0, paddingStart);
                budgetItemView.bindData(data);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "BudgetListMainViewHolder binData");
            }
        }
    }
}
