/*
 * Turns three callbacks into a single-result observer that also serves as the handle for
 * cancelling it. The upstream Disposable is kept in the inherited atomic reference: onSubscribe
 * stores it once, dispose cancels it, and each terminal event marks the reference disposed before
 * it runs the matching callback. A non-fatal exception thrown by a callback is not rethrown to the
 * caller; it is passed to the global RxJavaPlugins error handler.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class CallbackObserver<T> extends AtomicReference<Disposable>
        implements SingleObserver2<T>, Disposable {

    private static final long serialVersionUID = -6076952298809384986L;

    public final Consumer<? super T> onSuccessConsumer;
    public final Consumer<? super Throwable> onErrorConsumer;
    public final RxAction onCompleteAction;

    public CallbackObserver(Consumer<? super T> onSuccessConsumer, Consumer<? super Throwable> onErrorConsumer,
                RxAction onCompleteAction) {
        this.onSuccessConsumer = onSuccessConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public void onComplete() {
        // The reference is marked disposed before the callback runs, so isDisposed already reports
        // true inside the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onCompleteAction.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onErrorConsumer.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Both the original error and the callback's own failure are wrapped together, so
            // neither is lost.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onSuccess(T t) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccessConsumer.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the first Disposable is kept; setOnce rejects a second subscription instead of
        // replacing the first.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
