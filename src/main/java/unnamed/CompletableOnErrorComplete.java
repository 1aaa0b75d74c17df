/*
 * Wraps a Completable source so that errors accepted by a predicate turn into completion.
 * subscribeActual subscribes a ResumeObserver to the source; it forwards subscribe and complete
 * signals unchanged and routes each error through the predicate.
 */
package unnamed;

import io.reactivex.exceptions.CompositeException;

public final class CompletableOnErrorComplete extends Completable {

    public final CompletableSource source;
    public final Predicate<? super Throwable> predicate;

    public CompletableOnErrorComplete(CompletableSource source, Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(EventObserver s) {
        source.subscribe(new ResumeObserver(s));
    }

    public final class ResumeObserver implements EventObserver {
        public final EventObserver downstream;

        public ResumeObserver(EventObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // If the predicate itself throws, fatal kinds are rethrown by throwIfFatal, and
            // anything else reaches downstream as a CompositeException holding both the original
            // error and the predicate's failure. A true result turns the error into onComplete;
            // false passes the original error on.
            boolean b;
            try {
                b = predicate.test(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }
    }
}
