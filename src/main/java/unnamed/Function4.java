/*
 * A four-parameter function type that declares no methods beyond those of ResultSupplier.
 */
package unnamed;

public interface Function4<P1, P2, P3, P4, R> extends ResultSupplier<R> {}
