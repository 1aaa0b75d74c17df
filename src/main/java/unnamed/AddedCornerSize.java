/*
 * Wraps a base corner-size provider and adds a fixed offset, with the result clamped at zero. The
 * constructor collapses chains of these wrappers, so each instance holds a base that is not itself
 * a wrapper, plus the summed delta. Equality and hashing compare that flattened pair.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AddedCornerSize implements CornerSizeProvider {
   public final CornerSizeProvider cornerSize;
   public final float delta;

   public AddedCornerSize(float delta, CornerSizeProvider cornerSize) {
      // Flatten nested sizes into a single base size and summed delta
      while(cornerSize instanceof AddedCornerSize) {
         delta += ((AddedCornerSize)cornerSize).delta;
         cornerSize = ((AddedCornerSize)cornerSize).cornerSize;
      }

      this.cornerSize = cornerSize;
      this.delta = delta;
   }

   @Override
   public boolean equals(Object object) {
      if (this != object) {
         if (!(object instanceof AddedCornerSize)) {
            return false;
         } else {
            AddedCornerSize other = (AddedCornerSize)object;
            return !this.cornerSize.equals(other.cornerSize) || this.delta != other.delta ? false : true;
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.cornerSize, this.delta});
   }

   @Override
   public float getCornerSize(RectF rect) {
      // For example, a base size of 4 with delta -6 gives max(0, -2) = 0, so a negative delta can
      // shrink a corner but never make it negative.
      return Math.max(0.0F, this.cornerSize.getCornerSize(rect) + this.delta);
   }
}
