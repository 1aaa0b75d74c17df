/*
 * Lazily filters another TypedIterable. Each iterator pulls source items one at a time and yields
 * only those whose predicate result equals sendWhen, so a sendWhen of false yields the items the
 * predicate rejects. Nothing is evaluated until hasNext or next is called, and each new iterator
 * walks the source again from its own fresh source iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FilteringSequence<T> implements TypedIterable<T> {
  public final TypedIterable<T> sequence;
  public final boolean sendWhen;
  public final Transformer<T, Boolean> predicate;

  public FilteringSequence(TypedIterable<? extends T> sequence, boolean sendWhen, Transformer<? super T, Boolean> predicate) {
    Intrinsics.checkNotNullParameter(sequence, "sequence");
    Intrinsics.checkNotNullParameter(predicate, "predicate");
    this.sequence = (TypedIterable<T>) sequence;
    this.sendWhen = sendWhen;
    this.predicate = (Transformer<T, Boolean>) predicate;
  }

  @Override
  public Iterator<T> iterator() {
    final class FilteringIterator implements Iterator<T>, MappedMarker {
      public T nextItem;
      public final Iterator<T> iterator = sequence.iterator();
      /**
       * -1 means the next match has not been searched for yet, 1 means nextItem holds one, and 0
       * means the source is exhausted.
       */
      public int state = -1;

      public final void calcNext() {
        while (this.iterator.hasNext()) {
          T item = this.iterator.next();
          if ((Boolean) predicate.invoke(item) == sendWhen) {
            this.nextItem = item;
            this.state = 1;
            return;
          }
        }
        this.state = 0;
      }

      @Override
      public boolean hasNext() {
        if (this.state == -1) {
          this.calcNext();
        }
        return this.state == 1;
      }

      @Override
      public T next() {
        if (this.state == -1) {
          this.calcNext();
        }

        if (this.state == 0) {
          throw new NoSuchElementException();
        } else {
          T result = this.nextItem;
          // Clearing nextItem and going back to -1 makes the following hasNext or next search
          // again, so each match is handed out only once.
          this.nextItem = null;
          this.state = -1;
          return result;
        }
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
    }
    return new FilteringIterator();
  }
}
