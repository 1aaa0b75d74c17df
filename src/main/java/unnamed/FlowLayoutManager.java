/*
 * Lays out views in rows that fill from the right canvas border toward the left, starting each new
 * row below the lowest view so far. resetBounds opens a row, and measureRect places each view
 * while moving the shared viewLeft/viewTop/viewBottom cursor. updateBoundsFromView resyncs that
 * cursor from a view already laid out, and addViews hands the finished row to cache storage.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public class FlowLayoutManager extends BaseLayoutHelper {

    /**
     * Nothing in this class resets it, so once it is true every later row skips markRowStart.
     */
    public boolean hasFirstItem;

    public FlowLayoutManager(Builder builder) {
        super(builder);
    }

    @Override
    public boolean isAutoMeasure() {
        return false;
    }

    @Override
    public int getRemainingSpace() {
        // Computed as the right border minus the cursor, which is the width the current row has
        // taken so far.
        return getCanvasRightBorder() - viewLeft;
    }

    @Override
    public boolean isViewVisible(View view) {
        int decoratedStart = getLayoutManager().getDecoratedTop(view);
        int decoratedEnd = getLayoutManager().getDecoratedRight(view);
        return viewBottom <= decoratedStart &&
                decoratedEnd > viewLeft;

    }

    @Override
    public int getStartOffset() {
        return getCanvasTopBorder();
    }

    @Override
    public int getEndOffset() {
        return getCanvasBottomBorder();
    }

    @Override
    public Rect measureRect(View view) {
        // Example: with viewLeft 1000, a view 200 wide and 80 high, and viewTop 0, the rect is
        // (800, 0, 1000, 80). viewLeft becomes 800 for the next view and viewBottom becomes at
        // least 80.
        Rect rect = new Rect(viewLeft - getCurrentViewWidth(), viewTop,
                viewLeft, viewTop + getCurrentViewHeight());
        viewLeft = rect.left;
        viewBottom = Math.max(viewBottom, rect.bottom);
        return rect;
    }

    @Override
    public void resetBounds() {
        // The next row starts back at the right border, with its top at the lowest bottom recorded
        // so far, so rows do not overlap vertically.
        viewLeft = getCanvasRightBorder();
        viewTop = viewBottom;
    }

    @Override
    public void updateBoundsFromView(View view) {
        viewTop = getLayoutManager().getDecoratedTop(view);
        viewLeft = getLayoutManager().getDecoratedLeft(view);
        viewBottom = Math.max(viewBottom, getLayoutManager().getDecoratedBottom(view));
    }

    /**
     * Stores the current row; the first stored row also records the position of its first view.
     */
    @Override
    public void addViews() {
        if (!rowViews.isEmpty()) {
            if (!hasFirstItem){
                hasFirstItem = true;
                getCacheStorage().markRowStart(getLayoutManager().getPosition(rowViews.get(0).second));
            }
            getCacheStorage().storeRow(rowViews);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends BaseLayoutHelper.AnchorState {
        public Builder() {}

        @Override
        public FlowLayoutManager build() {
            return new FlowLayoutManager(this);
        }
    }
}
