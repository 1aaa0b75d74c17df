/*
 * Wraps a CompletableSource so that user callbacks run around each lifecycle event: subscribe,
 * error, complete, terminate, finally and dispose. subscribeActual puts an inner
 * DoOnLifecycleObserver between the source and each downstream observer; that observer is both the
 * source's observer and the Disposable handed downstream. The upstream field is shared state: a
 * failing onSubscribe callback sets it to DISPOSED, after which onError is routed to RxJavaPlugins
 * and onComplete is ignored. The onFinally callback runs only after the downstream has received a
 * terminal event.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

public final class DoOnLifecycleObservable extends Completable {

    public final CompletableSource source;
    public final Consumer<? super Disposable> onSubscribe;
    public final Consumer<? super Throwable> onError;
    public final RxAction onComplete;
    public final RxAction onTerminate;
    public final RxAction onFinally;
    public final RxAction onDispose;

    public DoOnLifecycleObservable(
            CompletableSource source,
            Consumer<? super Disposable> onSubscribe,
            Consumer<? super Throwable> onError,
            RxAction onComplete,
            RxAction onTerminate,
            RxAction onFinally,
            RxAction onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onTerminate = onTerminate;
        this.onFinally = onFinally;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(EventObserver observer) {
        source.subscribe(new DoOnLifecycleObserver(observer));
    }

    public final class DoOnLifecycleObserver implements EventObserver, Disposable {

        public final EventObserver downstream;

        public Disposable upstream;

        public DoOnLifecycleObserver(EventObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            try {
                onSubscribe.accept(d);
            } catch (Throwable e) {
                // When the onSubscribe callback throws, the upstream is disposed and marked
                // DISPOSED, and the error goes downstream through EmptyDisposable.error, which
                // supplies the missing onSubscribe before onError.
                Exceptions.throwIfFatal(e);
                d.dispose();
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }

            // validate rejects a second subscription when upstream is already set, so the
            // downstream is told of only one.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(t);
                return;
            }

            try {
                onError.accept(t);
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If onError throws, onTerminate is skipped; either failure is combined with the
                // original error in a CompositeException so the downstream sees both.
                t = new CompositeException(t, e);
            }

            downstream.onError(t);

            runFinally();
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }

            try {
                onComplete.run();
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If onComplete or onTerminate throws, the downstream receives that error instead
                // of completion, and runFinally is not reached on this path.
                downstream.onError(e);
                return;
            }

            downstream.onComplete();

            runFinally();
        }

        @Override
        public void dispose() {
            try {
                onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A failing onDispose callback is reported globally and does not stop the upstream
                // from being disposed on the next line.
                RxJavaPlugins.onError(e);
            }
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        /**
         * The downstream has already had its terminal event, so errors thrown by onFinally can
         * only go to RxJavaPlugins.
         */
        public void runFinally() {
            try {
                onFinally.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }
    }
}
