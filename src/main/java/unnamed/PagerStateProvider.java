/*
 * Supplies a layout state and a scroll state, and creates a transformer for a given RecyclerView
 * layout manager of type o.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface PagerStateProvider {
    ChipsPlacementFactory getLayoutState();

    ChipAnchorProvider createTransformer(RecyclerView.o collectionLayoutManager);

    DataSourceProvider getScrollState();
}
