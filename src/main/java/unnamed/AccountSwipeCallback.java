/*
 * Drives drag-and-drop reordering and swipe-to-remove for list rows through an ItemTouchHelper,
 * and hands each resulting move or removal to an ItemTouchListener. Rows in a GridLayoutManager
 * can be dragged in all four directions but not swiped. Rows in any other layout drag vertically
 * and swipe horizontally. Both built-in triggers are switched off, so a drag or swipe starts only
 * when other code asks the helper to start one. A swiped row fades with its offset, and clearView
 * restores its opacity once it is released.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.model.Account;

public class AccountSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move and removal; it must be set before a drag or swipe reaches onMove or
     * onSwiped.
     */
    public ItemTouchListener listener;

    public AccountSwipeCallback(ItemTouchListener listener) {
        this.listener = listener;
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only holders that implement ItemTouchViewHolder are told, and only when a drag or swipe
        // begins, not when the state returns to idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
            itemTouchViewHolder.onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager lmgr = recyclerView.getLayoutManager();
        if (lmgr instanceof GridLayoutManager) {
            // In a grid, drag flags cover all four directions and swipe flags are 0, so grid rows
            // can be reordered but never swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A drop target holding an inactive or shared account refuses the move, so nothing can be
        // dragged onto its position.
        if (target instanceof AccountAdapter.AccountWalletViewHolder) {
            Account account = ((AccountAdapter.AccountWalletViewHolder) target).account;
            if (account.isInactive() || account.isShared()) return false;
        }
        //sử dụng cho trường hợp dragitem
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // Passes the positions before the swap; the listener must move the item in its data and
        // notify the adapter, or the helper and the list fall out of step.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.removeItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls linearly with distance: on a 400 px wide row, dX of -100 gives 1 -
            // 100/400 = 0.75, and a full-width swipe gives 0.
            final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The base drawing is skipped for swipes, so the row has to be moved here by hand.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The fade set while swiping is undone when the row is let go, so a reused row shows.
        viewHolder.itemView.setAlpha(1.0f);
    }
}
