package unnamed;

/**
 * Base class for a source that wraps a single upstream source.
 * @param <T> the input value type
 * @param <R> the output value type
 */
public abstract class UpstreamObservable<T, R> extends Source<R> {
    /**
     * The upstream source.
     */
    public final Source<T> upstream;

    /**
     * Constructs an instance wrapping the source.
     * @param source the source to wrap, not null
     */
    public UpstreamObservable(Source<T> source) {
        // The source is checked against null with the message "source is null" when the instance
        // is built.
        this.upstream = ObjectHelper.requireNonNull(source, "source is null");
    }
}
