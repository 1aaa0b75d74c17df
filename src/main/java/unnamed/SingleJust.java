package unnamed;

/**
 * A {@link Single} that signals a single value.
 *
 * @param <T> the value type
 */
public final class SingleJust<T> extends Single<T> {

    public final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        // Subscription is signalled first, then the stored value is delivered synchronously on
        // every subscribe.
        observer.onSubscribe(pl1.a());
        observer.onSuccess(value);
    }
}
