package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ids of items accepted by {@link #shouldSelect(WorkSpec)} and reports them to a listener
 * depending on the latest tracked value.
 */
public abstract class SelectionController<T>
        implements ValueListener<T> {

    /**
     * Change listener.
     */
    public interface SelectionListener {

        /**
         * Called when the tracked value is set and does not match.
         */
        void onSelected(List<String> key);

        /**
         * Called when the tracked value is missing or matches.
         **/
        void onDeselected(List<String> key);
    }

    public final List<String> selectedItems = new ArrayList<>();
    public Tracker<T> tracker;
    public SelectionListener listener;
    public T value;

    public SelectionController(Tracker<T> tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setValue(T value) {
        this.value = value;

        // This is a no-op when no ids are kept or no listener is set.
        notifyListener(listener, value);
    }

    /**
     * Returns {@code true} if the value is set and matches and the key is kept.
     */
    public boolean isSelected(String key) {
        return this.value != null
                && matches(this.value)
                && selectedItems.contains(key);
    }

    /**
     * Rebuilds the kept ids from the passed in items and registers or unregisters with the tracker.
     *
     * @param items items to check for selection
     */
    public void updateSelection(Iterable<WorkSpec> items) {
        // The list is cleared first so ids from an earlier call do not linger. Items repeating an
        // id are added more than once.
        selectedItems.clear();

        for (WorkSpec item : items) {
            if (shouldSelect(item)) {
                selectedItems.add(item.id);
            }
        }

        // The controller stays registered with the tracker only while at least one id is kept.
        if (selectedItems.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }

        // This reports with the last value received, which is null until setValue has been called.
        notifyListener(listener, value);
    }

    /**
     * Clears the kept ids and unregisters from the tracker.
     */
    public void clearSelection() {
        // The guard skips unregistering when the list is already empty. The listener is not told
        // about the clear.
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
            tracker.removeListener(this);
        }
    }

    /**
     * Check whether input {@code item} should be kept.
     *
     * @param item item to check for selection
     * @return true if input item should be selected, false otherwise
     */
    public abstract boolean shouldSelect(WorkSpec item);

    /**
     * Check whether the tracked value matches.
     *
     * @param key tracked value
     * @return true if the value matches
     */
    public abstract boolean matches(T key);


    /**
     * Sets the listener that receives selection changes.
     *
     * @param listener listener to report selection changes to
     */
    public void setListener(SelectionListener listener) {
        // Setting the same listener again does not trigger a second notification.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }

    public final void notifyListener(SelectionListener listener, T value) {
        // With no kept ids or no listener, no callback fires at all.
        if (selectedItems.isEmpty() || listener == null) {
            return;
        }

        // A null value counts as deselected. The live list is passed, so later updates change what
        // the listener holds.
        if (value != null && !matches(value)) {
            listener.onSelected(selectedItems);
        } else {
            listener.onDeselected(selectedItems);
        }

    }
}
