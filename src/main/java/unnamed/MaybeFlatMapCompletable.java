/*
 * Operator that waits for a single optional value from a Maybe-like source, maps it to a
 * completable source and relays that source's completion or error downstream. One observer,
 * FlatMapCompletableObserver, serves both stages. It holds whichever upstream disposable is
 * current in its atomic reference, so disposing it cancels the active stage.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMapCompletable<T> extends Completable {
    public final MaybeSource<T> source;
    public final Mapper<? super T, ? extends CompletableSource> mapper;

    public MaybeFlatMapCompletable(MaybeSource<T> source, Mapper<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(EventObserver observer) {
        FlatMapCompletableObserver<T> parent = new FlatMapCompletableObserver(observer, this.mapper);
        // The downstream receives its disposable before the source is subscribed, so it can cancel
        // before any signal arrives.
        observer.onSubscribe(parent);
        this.source.subscribe(parent);
    }

    public static final class FlatMapCompletableObserver<T> extends AtomicReference<Disposable> implements SingleObserver2<T>, EventObserver, Disposable {
        private static final long serialVersionUID = -2177128922851101253L;
        public final EventObserver downstream;
        public final Mapper<? super T, ? extends CompletableSource> mapper;

        public FlatMapCompletableObserver(EventObserver downstream, Mapper<? super T, ? extends CompletableSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // First stores the source's disposable, then the inner completable's, so dispose
            // always reaches the stage that is running.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void onSuccess(T value) {
            CompletableSource cs;
            try {
                // A null mapping result is treated like a thrown exception and routed to onError.
                cs = ObjectHelper.requireNonNull(this.mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable e) {
                // Fatal errors are rethrown, and all others go downstream as errors.
                Exceptions.throwIfFatal(e);
                onError(e);
                return;
            }
            // If the observer was disposed while mapping, the inner source is never subscribed.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            this.downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // Completion goes downstream whichever source sends it.
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }
    }
}
