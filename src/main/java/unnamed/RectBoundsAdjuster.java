/*
 * Checks that a rect lies inside minTop and maxBottom, throwing if not, then returns a copy moved
 * down so that its bottom sits on maxBottom. The input rect is left unchanged.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Moves a rectangle region to satisfy min/max bounds
 */

public class RectBoundsAdjuster implements ItemRectProvider {
    @Override
    public Rect computeRect(int minTop, int maxBottom, Rect rect) {
        if (rect.top < minTop) {
            throw new IllegalArgumentException("top point of input rect can't be lower than minTop");
        }
        if (rect.bottom > maxBottom) {
            throw new IllegalArgumentException("bottom point of input rect can't be bigger than maxTop");
        }

        Rect rectInside = new Rect(rect);

        int currentRangeHeight = rectInside.bottom;
        int maxRangeHeight = maxBottom;

        // Moving both edges by the same offset keeps the height: top 10, bottom 50 and maxBottom
        // 80 give offset 30, so the result is top 40, bottom 80.
        if (currentRangeHeight < maxRangeHeight) {
            int offset = maxRangeHeight - currentRangeHeight;
            rectInside.top = rectInside.top + offset;
            rectInside.bottom = maxBottom;
        }

        return rectInside;
    }
}
