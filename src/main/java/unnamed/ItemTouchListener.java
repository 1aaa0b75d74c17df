package unnamed;

/**
 * An adapter whose rows can be dragged to a new place or swiped away; AccountSwipeCallback reports
 * both to it.
 */
public interface ItemTouchListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void removeItem(int position);
}
