/*
 * Linked-list segment that decides when it can be unlinked by packing two counters into one atomic
 * int. The high bits, in steps of 65536, count pointers to the segment, and the low bits count
 * cleaned slots. The segment counts as removed when the whole value equals getSegmentSize and it
 * is not the tail, meaning there are no pointers and every slot is cleaned.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public abstract class RefCountedSegment<S extends RefCountedSegment<S>> extends LinkedSegmentNode<S> implements IncompleteMarker {
   /**
    * Example with size 32 and one pointer: the value starts at 65536. After 32 incRef calls it is
    * 65568, and a decRef then brings it to 32, which marks the segment removable.
    */
   private volatile int cleanedAndPointers;
   public static final AtomicIntegerFieldUpdater CLEANED_AND_POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(RefCountedSegment.class, "cleanedAndPointers");
   public final long index;

   public abstract int getSegmentSize();

   public RefCountedSegment(long segmentId, S previous, int pointersCount) {
      super(previous);
      this.index = segmentId;
      this.cleanedAndPointers = pointersCount << 16;
   }

   @Override
   public boolean isRemoved() {
      return CLEANED_AND_POINTERS_UPDATER.get(this) == this.getSegmentSize() && !this.isTail();
   }

   public final boolean tryIncRef() {
      AtomicIntegerFieldUpdater updater = CLEANED_AND_POINTERS_UPDATER;

      int state;
      do {
         state = updater.get(this);
         // The check and the add happen in one CAS loop, so a pointer is never added to a segment
         // that has already been removed.
         if (state == this.getSegmentSize() && !this.isTail()) {
            return false;
         }
      } while (!updater.compareAndSet(this, state, 65536 + state));

      return true;
   }

   public final void incRef() {
      // When the last slot is cleaned with no pointers left, the value equals the size and the
      // segment unlinks itself.
      if (CLEANED_AND_POINTERS_UPDATER.incrementAndGet(this) == this.getSegmentSize()) {
         this.remove();
      }

   }

   public final boolean decRef() {
      return CLEANED_AND_POINTERS_UPDATER.addAndGet(this, -65536) == this.getSegmentSize() && !this.isTail();
   }

   public abstract void onCancellation(int index, Throwable cause, ExecutionContext context);
}
