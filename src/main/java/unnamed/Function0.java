/*
 * A result supplier whose no-argument invoke returns R.
 */
package unnamed;

public interface Function0<R> extends ResultSupplier<R> {
    R invoke();
}
