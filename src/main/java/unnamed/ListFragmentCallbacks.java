package unnamed;

/**
 * A list screen that reloads when its tab is selected.
 */
public interface ListFragmentCallbacks {
    void onTabSelected();
}
