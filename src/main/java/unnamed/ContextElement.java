/*
 * A single shared coroutine-context element that serves as its own key, so it can be added to a
 * context and looked up by INSTANCE. Each CoroutineContext operation is delegated to the
 * interface's DefaultImpls, giving standard single-element lookup, removal, combination and
 * folding.
 */
package unnamed;

public final class ContextElement implements CoroutineContext.Element, CoroutineContext.Key<ContextElement> {

    public final static ContextElement INSTANCE = new ContextElement();


    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }


    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }


    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        // Returning this makes the element and its key the same object, which is what lets
        // get(INSTANCE) find it.
        return this;
    }

    @Override
    public <R> R fold(R initial, FoldOperation<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
