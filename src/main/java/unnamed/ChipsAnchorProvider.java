/*
 * Picks the anchor for a chips RecyclerView layout. Among child views that are visible and not
 * being removed, it chooses the one with the smallest adapter position, sets that anchor's
 * position to that value, and replaces its rectangle's top with the smallest decorated top among
 * the same views. clampToBounds widens a found anchor's rectangle to the helper's left and right
 * bounds.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class ChipsAnchorProvider extends AnchorStateProvider {
    public ChildViewIterable views;

    public ChipsAnchorProvider(RecyclerView.LayoutManager layoutManager,ChipsLayoutListener chipListener) {
        super(layoutManager,chipListener);
        views = new ChildViewIterable(layoutManager);
    }

    @Override
    public AnchorViewState findAnchor() {
        AnchorViewState maxVisibleAnchor = AnchorViewState.getNotFoundState();

        int minTopKey = Integer.MAX_VALUE;
        int minLeftKey = Integer.MAX_VALUE;

        for (View view : views) {
            AnchorViewState state = createAnchorState(view);
            // decoratedLeft holds the adapter position, not a coordinate. Its minimum selects the
            // anchor.
            int decoratedLeft = layoutManager.getPosition(view);
            int decoratedTop = layoutManager.getDecoratedTop(view);

            Rect viewRect = new Rect(state.getAnchorViewRect());
            if (getAnchorHelper().isVisibleRect(viewRect)) {
                if (!state.isRemoving()) {        // skip views that are being removed
                    if (minLeftKey > decoratedLeft) {
                        minLeftKey = decoratedLeft;
                        maxVisibleAnchor = state;
                    }

                    // The minimum top is tracked across all qualifying views, not only the chosen
                    // one.
                    if (minTopKey > decoratedTop) minTopKey = decoratedTop;
                }
            }
        }

        // The not-found state is returned unchanged when no view qualified.
        if(!maxVisibleAnchor.isNotFoundState()) {
            maxVisibleAnchor.getAnchorViewRect().top = minTopKey;
            maxVisibleAnchor.setPosition(minLeftKey);
        }

        return maxVisibleAnchor;
    }

    @Override
    public void clampToBounds(AnchorViewState anchorViewState) {
        // Only the horizontal edges change; top and bottom stay as found.
        if(!anchorViewState.isNotFoundState()){
            Rect invalidRect = anchorViewState.getAnchorViewRect();

            invalidRect.left = getAnchorHelper().getLeftBound();
            invalidRect.right = getAnchorHelper().getRightBound();
        }
    }
}
