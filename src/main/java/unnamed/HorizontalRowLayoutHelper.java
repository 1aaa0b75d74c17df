/*
 * Lays out views in rows that stack upward, using viewLeft as the horizontal cursor and viewTop
 * and viewBottom as the current row's bounds. Within a row, createViewRect places each view just
 * right of the previous one, with all views bottom-aligned on viewBottom. A row ends when
 * viewBottom moves up to viewTop, so the next row sits directly above. Before layout, onPreLayout
 * slides the pending frames right by the space left before the canvas right border, so each row
 * ends flush right. It then recomputes the row bounds from those frames.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

public class HorizontalRowLayoutHelper extends BaseLayoutHelper {

    public HorizontalRowLayoutHelper(Builder builder) {
        super(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends BaseLayoutHelper.AnchorState {

        @Override
        public HorizontalRowLayoutHelper build() {
            return new HorizontalRowLayoutHelper(this);
        }

    }

    @Override
    public int getStartRowBorder() {
        return getViewTop();
    }

    @Override
    public int getEndRowBorder() {
        return getViewBottom();
    }

    @Override
    public void onAfterLayout() {
        viewLeft = getCanvasLeftBorder();
        // Starts the next row directly above this one: its bottom becomes this row's top.
        viewBottom = viewTop;
    }

    @Override
    public void onPreLayout() {
        // Worked example: with a right border of 1000 and viewLeft 700, this is -300, so each
        // frame moves 300 pixels to the right and the row ends at 1000.
        int scrollDifference = -(getCanvasRightBorder() - viewLeft);
        // With no frames, viewLeft is reset to 0; otherwise it starts at MAX_VALUE so the loop's
        // min yields the leftmost frame edge.
        viewLeft = rowViews.size() > 0 ? Integer.MAX_VALUE : 0;
        for (Pair frames : rowViews) {
            Rect frame = (Rect) frames.first;
            frame.left -= scrollDifference;
            frame.right -= scrollDifference;
            viewLeft = Math.min(viewLeft, frame.left);
            viewTop = Math.min(viewTop, frame.top);
            viewBottom = Math.max(viewBottom, frame.bottom);
        }
    }

    @Override
    public boolean isReverseOrder() {
        return true;
    }

    @Override
    public int getRowLength() {
        // Distance from the cursor to the right border, for example 1000 - 700 = 300.
        return getCanvasRightBorder() - viewLeft;
    }

    @Override
    public boolean isAttachedViewFromNewRow(View child) {
        int childBottom = getLayoutManager().getDecoratedBottom(child);
        int childLeft = getLayoutManager().getDecoratedLeft(child);
        // True when the child lies wholly at or above the current row's top and starts left of the
        // cursor.
        return viewTop >= childBottom && childLeft < viewLeft;
    }

    @Override
    public void onInterceptAttachView(View child) {
        // Wrap to a new row when the child no longer fits before the right border
        if (viewLeft != getCanvasLeftBorder() && viewLeft + getCurrentViewWidth() > getCanvasRightBorder()) {
            viewLeft = getCanvasLeftBorder();
            viewBottom = viewTop;
        } else {
            viewLeft = getLayoutManager().getDecoratedRight(child);
        }
        // viewTop tracks the highest top seen so far, which is where the next row will end.
        viewTop = Math.min(viewTop, getLayoutManager().getDecoratedTop(child));
    }

    @Override
    public Rect createViewRect(View child) {
        int right = viewLeft + getCurrentViewWidth();
        // The view is bottom-aligned, so shorter views in a row hang from the same baseline.
        int top = viewBottom - getCurrentViewHeight();
        Rect row = new Rect(viewLeft, top, right, viewBottom);
        viewLeft = row.right;
        return row;
    }

}
