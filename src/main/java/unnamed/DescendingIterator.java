/*
 * Counts down from the position held by BoundedIterator to 0 inclusive, returning each value and
 * throwing IllegalStateException once it passes 0.
 */
package unnamed;

public class DescendingIterator extends BoundedIterator {
   public DescendingIterator(int size) {
      super(size);
   }

   @Override
   public Integer next() {
      if(!this.hasNext()) {
         throw new IllegalStateException("position out of bounds reached");
      } else {
         return Integer.valueOf(this.position--);
      }
   }

   @Override
   public boolean hasNext() {
      return this.position >= 0;
   }
}
