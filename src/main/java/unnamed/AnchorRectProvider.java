/*
 * Gives a chip layout the row-layouter builder and the starting rectangle for each direction: the
 * left methods pair with LeftRowLayouter and the right methods with RightRowLayouter. Both
 * rectangle methods read the anchor state's a() rectangle and fall back to fixed values when it is
 * null.
 */
package unnamed;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class AnchorRectProvider implements ChipAnchorProvider {

    public RecyclerView.LayoutManager layoutManager;

    public AnchorRectProvider(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public RowLayouter.Builder getLeftAnchorState() {
        return LeftRowLayouter.newBuilder();
    }

    @Override
    public RowLayouter.Builder getRightAnchorState() {
        return RightRowLayouter.newBuilder();
    }

    /**
     * When the anchor state has no rectangle, every coordinate of the result falls back to 0.
     */
    @Override
    public Rect getLeftAnchorRect(AnchorViewState anchorViewState) {
        Rect rect = anchorViewState.a();
        return new Rect(rect == null ? 0 : rect.left, 0, rect == null ? 0 : rect.right, rect == null ? 0 : rect.top);
    }

    /**
     * Without an anchor rectangle, the top comes from the layout manager's top padding. Left and
     * right take its horizontal padding only when the state's c() value is 0, and are 0 otherwise.
     * The bottom is always 0.
     */
    @Override
    public Rect getRightAnchorRect(AnchorViewState anchorViewState) {
        Rect rect = anchorViewState.a();
        return new Rect(rect == null ? anchorViewState.c().intValue() == 0 ? this.layoutManager.getPaddingLeft() : 0 : rect.left, rect == null ? this.layoutManager.getPaddingTop() : rect.top, rect == null ? anchorViewState.c().intValue() == 0 ? this.layoutManager.getPaddingRight() : 0 : rect.right, 0);
    }
}
