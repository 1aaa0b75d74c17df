/*
 * Base for fragments that report a selection of type S, keeping each listener once, in the order
 * added.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class DatePickerFragmentBase<S> extends Fragment {
    /**
     * Told when the selection changes or is cleared.
     */
    public interface SelectionListener<S> {
        void onSelectionChanged(S selection);

        void onSelectionCleared();
    }

    public final LinkedHashSet<SelectionListener<S>> onSelectionChangedListeners = new LinkedHashSet<>();


    public void clearListeners() {
        onSelectionChangedListeners.clear();
    }


    /**
     * Returns false when the listener is already registered.
     */
    public boolean addListener(SelectionListener<S> listener) {
        return onSelectionChangedListeners.add(listener);
    }
}
