/*
 * Lays out views in rows that fill from the right border toward the left and stack upward, keeping
 * a cursor in viewRight, viewTop and viewBottom. createViewRect takes each view's width off
 * viewRight. onAttachView moves the cursor past views that are already placed and wraps to a new
 * row above when the next width would cross the left border. alignRowToLeftBorder can then shift a
 * finished row flush left.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

/**
 * Places views from the right border leftwards; when a row is full the next row starts above it.
 */
public class EdgeAlignedLayoutHelper extends BaseLayoutHelper {

    public final static class EdgeAlignedLayoutHelperBuilder extends BaseLayoutHelper.AnchorState {

        public EdgeAlignedLayoutHelperBuilder() {

        }

        @Override
        public EdgeAlignedLayoutHelper build() {
            return new EdgeAlignedLayoutHelper(this);
        }
    }


    /**
     * @return Builder of {@link EdgeAlignedLayoutHelper}
     */
    public static EdgeAlignedLayoutHelperBuilder newBuilder() {
        return new EdgeAlignedLayoutHelperBuilder();
    }

    public EdgeAlignedLayoutHelper(EdgeAlignedLayoutHelperBuilder builder) {
        super(builder);
    }

    @Override
    public int getRowLength() {
        // Width used so far in the row; with right border 1000 and viewRight 700 this is 300.
        return getCanvasRightBorder() - viewRight;
    }

    @Override
    public void resetRow() {
        viewRight = getCanvasRightBorder();
        viewBottom = viewTop;
    }

    @Override
    public void onAttachView(View view) {
        // Wraps only when the row already holds a view, so a view wider than the canvas still goes
        // on an empty row; setting viewBottom to viewTop puts the new row directly above.
        if (viewRight != getCanvasRightBorder() && viewRight - getCurrentViewWidth() < getCanvasLeftBorder()) {
            viewRight = getCanvasRightBorder();
            viewBottom = viewTop;
        } else {
            viewRight = getLayoutManager().getDecoratedLeft(view);
        }
        viewTop = Math.min(viewTop, getLayoutManager().getDecoratedTop(view));
    }

    @Override
    public void alignRowToLeftBorder() {
        // Distance between the row's leftmost edge and the left border; with viewRight 200 and
        // left border 0, every rect moves 200 px left and maxViewRight is rebuilt from the moved
        // rects.
        int moveLength = viewRight - getCanvasLeftBorder();
        maxViewRight = 0;
        for (Pair<Rect, View> pair : rowViews) {
            pair.first.left -= moveLength;
            pair.first.right = pair.first.right - moveLength;
            maxViewRight = Math.max(pair.first.right, maxViewRight);
            viewTop = Math.min(viewTop, pair.first.top);
            viewBottom = Math.max(viewBottom, pair.first.bottom);
        }
    }

    @Override
    public Rect createViewRect(View view) {
        // The rect ends at the cursor; a 100 px wide view with viewRight 1000 gets left 900, and
        // viewRight becomes 900 for the next view.
        Rect rect = new Rect(viewRight - getCurrentViewWidth(), viewBottom - getCurrentViewHeight(), viewRight, viewBottom);
        viewRight = rect.left;
        return rect;
    }

    @Override
    public boolean isViewFromNewRow(View view) {
        // The view starts a new row only when its bottom is at or above viewTop and its right edge
        // lies past viewRight.
        int start = getLayoutManager().getDecoratedBottom(view);
        int end = getLayoutManager().getDecoratedRight(view);
        if (viewTop < start) {
            return false;
        } else if (end <= viewRight) {
            return false;
        }
        return true;
    }

    @Override
    public int getEndRowBorder() {
        return getBottomBorder();
    }

    @Override
    public int getStartRowBorder() {
        return getTopBorder();
    }

    @Override
    public boolean isReverseOrder() {
        return true;
    }
}
