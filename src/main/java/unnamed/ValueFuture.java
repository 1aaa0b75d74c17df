/*
 * getValue returns the coroutine's completed value with an unchecked cast to T. The constructor
 * always passes true as AbstractCoroutine's second argument.
 */
package unnamed;

public class ValueFuture<T> extends AbstractCoroutine<T> implements ValueSupplier2<T> {
    public ValueFuture(CoroutineContext coroutineContext, boolean initParentJob) {
        super(coroutineContext, true, initParentJob);
    }

    @Override
    public T getValue() {
        return (T)this.getCompletedValue();
    }
}
