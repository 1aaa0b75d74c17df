/*
 * Marker type for nine-parameter functions; it declares no method of its own.
 */
package unnamed;

public interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends ResultSupplier<R> {

}
