/*
 * A result supplier that also reports how many arguments it takes.
 */
package unnamed;

public interface FunctionWithArity<R> extends ResultSupplier<R> {
    int getArity();
}
