/*
 * A callback for a view holder moved from one position to another.
 */
package unnamed;

public interface OnItemMoveListener {
    void onItemMoved(ItemViewHolder itemViewHolder, int fromPosition, int toPosition);
}
