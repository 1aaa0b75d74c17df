/*
 * Bundles an integer key, a color array and two ColorStops, one built from the top color and one
 * from the end color, each paired with the alpha converted to float. Equality and hashing use only
 * the key, so two gradients with the same key match in hash-based collections whatever their
 * colors.
 */
package unnamed;

import androidx.annotation.ColorInt;

/**
 * gradient chart
 */
public final class ChartGradient {
    public final int key;

    public final int[] colors;

    public final ColorStop[] stops;

    public ChartGradient(int key, @ColorInt int[] colors, @ColorInt int top, @ColorInt int end, int alpha) {
        this.key = key;
        this.colors = colors;
        this.stops = new ColorStop[]{new ColorStop(top, (float) alpha), new ColorStop(end, (float) alpha)};
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChartGradient)) {
            return false;
        }
        ChartGradient other = (ChartGradient) obj;
        return key == other.key;
    }

    public ColorStop[] getStops() {
        return stops;
    }

    public int[] getColors() {
        return colors;
    }

    public int getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        return key;
    }
}
