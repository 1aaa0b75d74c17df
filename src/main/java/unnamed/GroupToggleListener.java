package unnamed;

/**
 * Told which flat rows a group's expansion or collapse added or removed.
 */
public interface GroupToggleListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
