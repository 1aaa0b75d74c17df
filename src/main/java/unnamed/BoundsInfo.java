/*
 * Plain holder for a rectangle and a center point, read back through getters that return the
 * fields unchanged.
 */
package unnamed;

import android.graphics.RectF;

public class BoundsInfo {
    public RectF bounds;
    public double centerX;
    public double centerY;

    public RectF getBounds() {
        return bounds;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }
}
