/*
 * Holds one layout manager and, on each create call, wraps it in a new LayoutItemAnimator returned
 * as a ChipsAnchorState.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutManagerFactory {
    public RecyclerView.o layoutManager;

    public LayoutManagerFactory(RecyclerView.o layoutManager) {
        this.layoutManager = layoutManager;
    }

    public ChipsAnchorState create() {
        return new LayoutItemAnimator(layoutManager);
    }
}
