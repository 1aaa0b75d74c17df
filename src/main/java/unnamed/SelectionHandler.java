/*
 * Handler contract for category option selection, with a listener for item selection, start, stop
 * and toggle events.
 */
package unnamed;

public interface SelectionHandler extends BaseHandler {
    Runnable createCallback(Listener listener);

    void onSelectionChanged(CategoryOption categoryOption);

    void onSelectionCleared(CategoryOption categoryOption);

    public interface Listener {
        void onItemSelected(CategoryOption item);
        void onStart();
        void onStop();
        void onToggle(boolean enable);
    }
}
