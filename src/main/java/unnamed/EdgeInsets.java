/*
 * Immutable set of four int insets with value equality, built from a Rect or platform Insets and
 * converted back to platform Insets. Every factory goes through create, which returns the shared
 * EMPTY instance for all-zero input, so compare with equals rather than ==.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class EdgeInsets {
    public static final EdgeInsets EMPTY = new EdgeInsets(0, 0, 0, 0);
    public final int bottom;
    public final int left;
    public final int right;
    public final int top;

    /**
     * Arguments are in left, top, right, bottom order, the same order that create, the converters
     * and toString use.
     */
    public EdgeInsets(int i, int i2, int i3, int i4) {
        this.left = i;
        this.top = i2;
        this.right = i3;
        this.bottom = i4;
    }

    /**
     * Takes the larger value on each side, e.g. (1,5,0,2) and (3,2,0,0) give (3,5,0,2); neither
     * argument may be null.
     */
    public static EdgeInsets union(EdgeInsets edgeInsets, EdgeInsets edgeInsets2) {
        return create(Math.max(edgeInsets.left, edgeInsets2.left), Math.max(edgeInsets.top, edgeInsets2.top), Math.max(edgeInsets.right, edgeInsets2.right), Math.max(edgeInsets.bottom, edgeInsets2.bottom));
    }

    public static EdgeInsets create(int i, int i2, int i3, int i4) {
        return (i == 0 && i2 == 0 && i3 == 0 && i4 == 0) ? EMPTY : new EdgeInsets(i, i2, i3, i4);
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && EdgeInsets.class == object.getClass()) {
            EdgeInsets edgeInsets = (EdgeInsets) object;
            if (this.bottom != edgeInsets.bottom || this.left != edgeInsets.left || this.right != edgeInsets.right || this.top != edgeInsets.top) {
                return false;
            }
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Folds the sides in left, top, right, bottom order with multiplier 31, so (1,2,3,4) gives
        // ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.left * 31) + this.top) * 31) + this.right) * 31) + this.bottom;
    }

    /**
     * Copies the Rect's four fields one to one, so its right and bottom values become the right
     * and bottom insets unchanged.
     */
    public static EdgeInsets fromRect(Rect rect) {
        return create(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return create(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        return PlatformInsets.of(this.left, this.top, this.right, this.bottom);
    }

    public static class PlatformInsets {
        public static Insets of(int i, int i2, int i3, int i4) {
            return Insets.of(i, i2, i3, i4);
        }
    }

    public String toString() {
        return "Insets{left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }
}
