/*
 * Filters a single success value: the source's result goes downstream only when the predicate
 * accepts it, otherwise downstream completes empty. Errors and completions from the source pass
 * through unchanged.
 */
package unnamed;

public final class MaybeFilter<T> extends AbstractObservable<T, T> {

    public final Predicate<? super T> predicate;

    public MaybeFilter(UpstreamSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new FilterObserver<T>(observer, predicate));
    }

    public static final class FilterObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                // Gives downstream this observer rather than the upstream, so its dispose and
                // isDisposed go through the methods here.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // Switches to DISPOSED before disposing the held upstream, so any later isDisposed
            // call consults DISPOSED.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public void onSuccess(T value) {
            boolean b;
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown by Exceptions.throwIfFatal; any other predicate
                // failure ends the stream with onError and no value.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            if (b) {
                downstream.onSuccess(value);
            } else {
                // A rejected value becomes onComplete, so downstream sees an empty result, not an
                // error.
                downstream.onComplete();
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
