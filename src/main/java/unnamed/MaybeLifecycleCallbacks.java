/*
 * Wraps a MaybeSource so that user callbacks run at each stage of a subscription: subscribe,
 * success, completion, error, disposal and after termination. subscribeActual gives each
 * subscriber its own DoOnLifecycleObserver, which runs the parent's matching callback and then
 * forwards the signal downstream. The observer's upstream field doubles as its state: once a
 * terminal signal is handled it becomes DisposableHelper.DISPOSED, and later signals are dropped.
 * A callback that throws before the downstream is signalled turns that signal into an error; one
 * that throws afterwards goes to RxJavaPlugins.onError.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

public final class MaybeLifecycleCallbacks<T> extends BaseTransformer<T, T> {

    /**
     * Shared by every observer this operator creates; each is called without a null check, so all
     * six must be set.
     */
    public final Consumer<? super Disposable> onSubscribeAction;
    public final Consumer<? super T> onSuccessAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final RxAction onCompleteAction;
    public final RxAction onAfterTerminateAction;
    public final RxAction onDisposeAction;

    public MaybeLifecycleCallbacks(MaybeSource<T> source,
                                   Consumer<? super Disposable> onSubscribe, Consumer<? super T> onSuccess,
                                   Consumer<? super Throwable> onError,
                                   RxAction onComplete,
                                   RxAction onAfterTerminate, RxAction onDispose) {
        super(source);
        this.onSubscribeAction = onSubscribe;
        this.onSuccessAction = onSuccess;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
        this.onDisposeAction = onDispose;
    }

    @Override
    public void subscribeActual(SingleObserver2<? super T> s) {
        // One observer per subscription keeps the upstream state separate for each subscriber.
        source.subscribe(new DoOnLifecycleObserver<T>(s, this));
    }

    public static final class DoOnLifecycleObserver<T> implements SingleObserver2<T>, Disposable {
        public final SingleObserver2<? super T> downstream;
        public final MaybeLifecycleCallbacks<T> parent;
        public Disposable upstream;

        public DoOnLifecycleObserver(SingleObserver2<? super T> actual, MaybeLifecycleCallbacks<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The callback and the downstream subscription happen only when
            // DisposableHelper.validate accepts d.
            if (DisposableHelper.validate(this.upstream, d)) {
                try {
                    parent.onSubscribeAction.accept(d);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // If onSubscribeAction throws, the new upstream is disposed and marked
                    // DISPOSED so any later signal from it is dropped, and the error reaches the
                    // downstream through EmptyDisposable.error instead of a normal subscription.
                    d.dispose();
                    upstream = DisposableHelper.DISPOSED;
                    EmptyDisposable.error(ex, downstream);
                    return;
                }

                upstream = d;
                // Passing this rather than d means a downstream dispose goes through dispose()
                // below and so runs onDisposeAction.
                downstream.onSubscribe(this);
            }
        }

        public void runAfterTerminate()
        {
            try {
                // Runs only after the downstream already has its terminal signal, so a failure
                // here cannot reach it and goes to RxJavaPlugins.onError.
                parent.onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        public void handleError(Throwable e) {
            try {
                parent.onErrorAction.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // If the error callback itself throws, the downstream receives both errors in one
                // CompositeException.
                e = new CompositeException(e, ex);
            }
            // Marked terminated before signalling, so signals arriving during or after
            // downstream.onError are dropped.
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);

            runAfterTerminate();
        }

        @Override
        public void dispose() {
            try {
                // The callback runs before the upstream is disposed, and a failure in it does not
                // stop the upstream from being disposed.
                parent.onDisposeAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public void onComplete() {
            if (upstream != DisposableHelper.DISPOSED) {
                try {
                    parent.onCompleteAction.run();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // A throwing completion callback turns completion into an error: the
                    // downstream gets onError instead of onComplete, then the after-terminate
                    // callback runs.
                    handleError(ex);
                    return;
                }

                upstream = DisposableHelper.DISPOSED;

                downstream.onComplete();

                runAfterTerminate();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (upstream != DisposableHelper.DISPOSED) {
                handleError(e);
            } else {
                // Past termination there is no downstream left to receive the error.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onSuccess(T value) {
            if (upstream != DisposableHelper.DISPOSED) {
                try {
                    parent.onSuccessAction.accept(value);
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // As in onComplete, a failing success callback means the downstream gets
                    // onError and never sees the value.
                    handleError(ex);
                    return;
                }
                upstream = DisposableHelper.DISPOSED;

                downstream.onSuccess(value);

                runAfterTerminate();
            }
        }

        @Override
        public boolean isDisposed() {
            // After any terminal signal this asks the DISPOSED marker rather than the original
            // upstream.
            return upstream.isDisposed();
        }
    }
}
