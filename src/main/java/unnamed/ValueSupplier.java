/*
 * Single-method interface through which callers obtain a SuppliedValue from get.
 */
package unnamed;

public interface ValueSupplier {
    SuppliedValue get();
}
