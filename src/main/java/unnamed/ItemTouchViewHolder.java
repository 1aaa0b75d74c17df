package unnamed;

/**
 * A row that reacts when ItemTouchHelper picks it up for a drag or swipe.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();
}
