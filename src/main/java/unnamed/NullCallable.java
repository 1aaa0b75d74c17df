package unnamed;

/**
 * A source that passes every subscriber straight to CompletionSignal.complete and whose call
 * returns null; EMPTY is one shared instance.
 */
public final class NullCallable extends Source<Object> implements ResultCallable<Object> {
    public static final Source<Object> EMPTY = new NullCallable();

    @Override
    public Object call() {
        return null;
    }

    @Override
    public void subscribeInternal(Subscriber2<? super Object> observer) {
        CompletionSignal.complete(observer);
    }
}
