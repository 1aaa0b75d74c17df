/*
 * Receives a Disposable on subscription, then a completion or an error signal.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface EventObserver {
    void onSubscribe(Disposable d);

    void onComplete();

    void onError(Throwable e);
}
