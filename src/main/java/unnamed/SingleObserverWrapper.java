/*
 * Forwards a single's success value or error unchanged to the downstream observer, and records the
 * incoming Disposable in a reference that the caller shares.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleObserverWrapper<T> implements SingleObserver<T> {
    public final AtomicReference<Disposable> upstream;
    public final SingleObserver<? super T> downstream;

    public SingleObserverWrapper(AtomicReference<Disposable> upstream, SingleObserver<? super T> downstream) {
        this.upstream = upstream;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Downstream never receives onSubscribe, so disposing goes through the shared upstream
        // reference instead.
        DisposableHelper.replace(this.upstream, d);
    }

    @Override
    public void onError(Throwable e) {
        this.downstream.onError(e);
    }

    @Override
    public void onSuccess(T value) {
        this.downstream.onSuccess(value);
    }
}
