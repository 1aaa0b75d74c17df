/*
 * A base coroutine context element that stores its key once and returns it from getKey, while
 * minusKey, plus, get and fold all forward to the Element default implementations with this
 * element as the receiver, so a subclass only has to supply the key.
 */
package unnamed;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    /**
     * Set once by the constructor; getKey returns this same reference.
     */
    public final CoroutineContext.Key<?> key;

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        this.key = key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public <E1 extends CoroutineContext.Element> E1 get(CoroutineContext.Key<E1> key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }
}
