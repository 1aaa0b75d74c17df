/*
 * Holds one corner size and clamps it to the given bounds on request; equality and hash depend
 * only on that size.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/** A {@link CornerSizeProvider} that provides a fixed corner size. */
public final class FixedCornerSize implements CornerSizeProvider {
  public final float size;

  public FixedCornerSize(float size) {
    this.size = size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof FixedCornerSize)) {
      return false;
    }

    FixedCornerSize that = (FixedCornerSize) o;
    return this.size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{size});
  }

  public static FixedCornerSize create(SizeValue sizeValue) {
    return new FixedCornerSize(sizeValue.getSize());
  }

  public static float getMaxCornerSize(RectF bounds) {
    // Half of the shorter side: a 100 by 40 rectangle allows at most 20.
    return Math.min(bounds.width() / 2.0F, bounds.height() / 2.0F);
  }

  @Override
  public float getCornerSize(RectF bounds) {
    float cornerSizePx = size;
    float maxCornerSize = getMaxCornerSize(bounds);
    // The stored size is kept unless it exceeds that cap, so 30 in a 100 by 40 rectangle yields 20
    // and 10 yields 10.
    return Math.min(cornerSizePx, maxCornerSize);
  }
}
