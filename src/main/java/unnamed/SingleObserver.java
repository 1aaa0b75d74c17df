/*
 * Callback set for a single-value source: onSubscribe receives a Disposable, onSuccess a value and
 * onError a failure.
 */
package unnamed;

public interface SingleObserver<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);

}
