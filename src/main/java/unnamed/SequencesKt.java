/*
 * Turns an Iterator into a sequence that can be iterated only once, because every iterator() call
 * returns the same underlying iterator.
 */
package unnamed;

import java.util.Iterator;

public class SequencesKt extends SequenceUtils {

    public static final <T> TypedIterable<T> constrainOnce(TypedIterable<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        // A sequence that is already constrained is returned as is, so no second wrapper is added.
        return sequence instanceof OnceOnlySequence ? (TypedIterable) sequence : new OnceOnlySequence(sequence);
    }

    public static final <T> TypedIterable<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return constrainOnce(new TypedIterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }
}
