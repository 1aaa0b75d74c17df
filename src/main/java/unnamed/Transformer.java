package unnamed;

/**
 * A single-argument function that is also a ResultSupplier of the same result type.
 */
public interface Transformer<P1, R> extends ResultSupplier<R> {

    R invoke(P1 parameter);
}
