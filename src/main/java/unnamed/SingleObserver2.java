/*
 * Receives a subscription handle, then a success value, completion or an error.
 */
package unnamed;

public interface SingleObserver2<T> {

    void onSubscribe(final Disposable d);

    void onSuccess(final T t);

    void onComplete();

    void onError(final Throwable e);
}
