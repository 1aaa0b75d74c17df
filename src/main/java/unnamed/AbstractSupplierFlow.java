/*
 * Abstract Flow built on AbstractFlowBase; it adds no members itself.
 */
package unnamed;

public abstract class AbstractSupplierFlow<T> extends AbstractFlowBase<T> implements Flow<T> {
}
