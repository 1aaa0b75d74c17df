/*
 * Lazy mapped view over another TypedIterable. Each call to iterator() opens a fresh source
 * iterator. Every next() pulls one element and applies the transformer to it on demand, so for the
 * source 1, 2, 3 and a doubling transformer, the values 2, 4, 6 are computed one at a time.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingSequence<T, R> implements TypedIterable<R> {
    public final TypedIterable<T> sequence;
    public final Transformer<T, R> transformer;

    public TransformingSequence(TypedIterable<? extends T> sequence, Transformer<? super T, ? extends  R> transformer) {

        // The unchecked casts are sound because the source is only read from and the transformer
        // only fed its elements.
        this.sequence = (TypedIterable<T>) sequence;
        this.transformer = (Transformer<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {
        return (Iterator<R>) (new Iterator<Object>() {
            private final Iterator<T> sourceIterator = sequence.iterator();


            @Override
            public boolean hasNext() {
                return this.sourceIterator.hasNext();
            }


            @Override
            public R next() {
                return (R) transformer.invoke(this.sourceIterator.next());
            }

            @Override
            public void remove() {
                // The view is read-only, so elements are never removed from the underlying
                // sequence through it.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }

        });
    }
}
