/*
 * Contract for a host that attaches a RecyclerView, measures and reports its size, toggles nested
 * scrolling and can be released.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface NestedRecyclerHost {
    void attachRecyclerView(RecyclerView rv);

    boolean isAttached();

    int getMeasuredHeight();

    int getMeasuredWidth();

    void measure(int widthSpec, int heightSpec);

    void release();

    void setNestedScrollingEnabled(boolean nestedScrollingEnabled);
}
