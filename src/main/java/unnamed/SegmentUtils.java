/*
 * Walks linked segments, where the shared closedMarker ends the chain. findTail follows links
 * until it reads the marker, or a null link on a segment for which j returns true. findSegment
 * advances while f is below the requested index or h returns true, appending segments from
 * createNewSegment and returning f26.a of the reached segment or of the marker.
 */
package unnamed;

public final class SegmentUtils {
   public static final jr6 closedMarker = new jr6("CLOSED");

   public static final <N extends tk0<N>> N findTail(N segment) {
      while(true) {
         Object next = tk0.a(segment);
         if (next == getClosedMarker()) {
            return segment;
         }

         tk0 nextNode = (tk0)next;
         if (nextNode == null) {
            // When j returns false the loop reads the same segment's link again instead of
            // returning.
            if (segment.j()) {
               return segment;
            }
         } else {
            segment = (N)nextNode;
         }
      }
   }

   public static final <S extends e26<S>> Object findSegment(S segment, long index, vg2<? super Long, ? super S, ? extends S> createNewSegment) {
      while(segment.f < index || segment.h()) {
         Object nextOrClosed = tk0.a(segment);
         if (nextOrClosed == getClosedMarker()) {
            return f26.a(closedMarker);
         }

         e26 next = (e26)nextOrClosed;
         if (next == null) {
            // append a new segment; retry if another one was linked first
            next = createNewSegment.invoke(segment.f + 1L, segment);
            if (!segment.l(next)) {
               continue;
            }
            // After linking, k is called on the current segment only when h still returns true for
            // it.
            if (segment.h()) {
               segment.k();
            }
         }
         segment = (S)next;
      }

      return f26.a(segment);
   }

   public static final jr6 getClosedMarker() {
      return closedMarker;
   }
}
