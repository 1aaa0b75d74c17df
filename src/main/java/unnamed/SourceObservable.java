/*
 * Turns a CompletableSource into a ReactiveSource of T for a SingleObserver2: subscribing
 * subscribes the source through a DisposingObserver that hands itself to the downstream as the
 * disposable and forwards completion or error. No value of T is ever produced; the observer keeps
 * the upstream disposable for dispose and isDisposed.
 */
package unnamed;

public final class SourceObservable<T> extends ReactiveSource<T> {
    public final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override public void subscribeActual(SingleObserver2<? super T> downstream) {
        source.subscribe(new DisposingObserver<T>(downstream));
    }

    public static final class DisposingObserver<T> implements EventObserver, Disposable {
        public final SingleObserver2<? super T> downstream;
        public Disposable upstream;

        public DisposingObserver(SingleObserver2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override public void onComplete() {
            // Swapping in DISPOSED before forwarding means later dispose or isDisposed calls act
            // on that marker, not on the finished source.
            upstream = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }

        @Override public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
