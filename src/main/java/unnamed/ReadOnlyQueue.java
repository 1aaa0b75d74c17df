/*
 * Base for queues that reject additions: offer always throws UnsupportedOperationException.
 */
package unnamed;

public abstract class ReadOnlyQueue<T> implements ElementQueue<T> {
    @Override
    public final boolean offer(T o) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
