/*
 * Builds the anchor rectangles and anchor states for the left and right sides of a row from an
 * AnchorViewState, falling back to the layout manager's padding when a() returns no rectangle.
 */
package unnamed;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

public class ChipsRectProvider implements ChipAnchorProvider {

    public RecyclerView.LayoutManager layoutManager;

    public ChipsRectProvider(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public Rect getLeftAnchorRect(AnchorViewState anchorViewState) {
        Rect anchorRect = anchorViewState.a();
        // Spans x from 0 to the anchor's left edge at the anchor's height; with no rectangle every
        // side is 0.
        return new Rect(0, anchorRect == null ? 0 : anchorRect.top, anchorRect == null ? 0 : anchorRect.left, anchorRect == null ? 0 : anchorRect.bottom);
    }

    @Override
    public Rect getRightAnchorRect(AnchorViewState anchorViewState) {
        Rect anchorRect = anchorViewState.a();
        // Starts at the anchor's left, top and bottom; with no rectangle it starts at the left
        // padding and uses the top and bottom padding only when c() is 0, else 0.
        return new Rect(anchorRect == null ? layoutManager.getPaddingLeft() : anchorRect.left, anchorRect == null ? (anchorViewState.c() == 0 ? layoutManager.getPaddingTop() : 0) : anchorRect.top, 0,
                anchorRect == null ? (anchorViewState.c() == 0 ? layoutManager.getPaddingBottom() : 0) : anchorRect.bottom);
    }

    @Override
    public Row.AnchorState getLeftAnchorState() {
        return LeftAnchorStateFactory.create();
    }

    @Override
    public Row.AnchorState getRightAnchorState() {
        return RightAnchorStateFactory.create();
    }
}
