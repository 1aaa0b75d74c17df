/*
 * Turns a Maybe source into a Single<Boolean> that reports whether the source was empty.
 * Subscribing wraps the downstream observer in EmptyCheckObserver, which maps completion to true
 * and a value to false, and passes errors through unchanged. isEmpty offers the same check as a
 * Maybe via MaybeIsEmpty, passed through the RxJavaPlugins assembly hook.
 */
package unnamed;

public final class BooleanSingle<T> extends Single<Boolean> implements FuseToMaybe<Boolean> {

    public final MaybeSource<T> source;

    public BooleanSingle(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public Maybe<Boolean> isEmpty() {
        return RxJavaPlugins.onAssembly(new MaybeIsEmpty<>(source));
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new EmptyCheckObserver<>(observer));
    }

    // Emits true when the source completes without a value, false when it emits one
    public static final class EmptyCheckObserver<T> implements SingleObserver2<T>, Disposable {
        public final SingleObserver<? super Boolean> downstream;

        public Disposable upstream;

        public EmptyCheckObserver(SingleObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable, so upstream is set once even if
            // onSubscribe is called again.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // Passes itself downstream, so a downstream dispose reaches the upstream through
                // dispose below.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Each terminal signal marks upstream DISPOSED before notifying downstream, so
            // isDisposed reports true once the result is delivered.
            upstream = DisposableHelper.DISPOSED;

            downstream.onSuccess(true);
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;

            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            upstream = DisposableHelper.DISPOSED;

            downstream.onSuccess(false);
        }
    }
}
