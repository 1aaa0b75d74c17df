/*
 * Supplies the default implementations of PagerStateProvider's three factories. Every call builds
 * a new object, and createTransformer ties its result to the layout manager passed in.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ComponentFactory implements PagerStateProvider {
    @Override
    public ScreenViewModelFactory getScrollState() {
        return new DefaultScreenViewModelFactory();
    }

    @Override
    public
    ChipsPlacementFactory getLayoutState() {
        return new DefaultChipsPlacementFactory();
    }

    @Override
    public
    ChipAnchorProvider createTransformer(
            RecyclerView.o layoutManager) {
        return new DefaultChipAnchorProvider(layoutManager);
    }
}
