package unnamed;

/**
 * Loading of the trip list as its host sees it.
 */
public interface EventListLoader {
    /**
     * Told after each load whether the list came back empty.
     */
    interface LoadCallback {
        void onLoaded(boolean isEmpty);
    }
}
