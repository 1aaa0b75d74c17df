/*
 * Returns a copy of the rect moved up so its top sits at minTop, keeping its height. Rects whose
 * top is below minTop or whose bottom exceeds maxTop are rejected, and the input rect is not
 * modified.
 */
package unnamed;

import android.graphics.Rect;

public class TopClampRectMapper implements ItemRectProvider {

    @Override
    public Rect computeRect(int minTop, int maxTop, Rect toBeMapped) {
        if (toBeMapped.top < minTop) {
            throw new IllegalArgumentException("top point of input rect can't be lower than minTop");
        }
        if (toBeMapped.bottom > maxTop) {
            throw new IllegalArgumentException("bottom point of input rect can't be bigger than maxTop");
        }
        Rect result = new Rect(toBeMapped);
        // Shifts both edges by the same amount: with minTop 10, a rect from top 30 to bottom 50
        // becomes 10 to 30.
        if (result.top > minTop) {
            result.bottom -= result.top - minTop;
            result.top = minTop;
        }
        return result;
    }
}
