/*
 * Operator that passes on only upstream items the predicate accepts; subscribeActual wraps the
 * downstream observer in a FilterObserver subscribed to the source. With sourceMode 0 onNext tests
 * each item, and a throwing predicate ends the stream through failWith. With a fused mode onNext
 * only signals with null, and the consumer pulls through poll, which drains the queue until an
 * item passes or the queue is empty, letting any predicate exception escape to the caller.
 */
package unnamed;

public final class ObservableFilter<T> extends AbstractObservableWithUpstream<T, T> {
    public final Predicate<? super T> predicate;

    public ObservableFilter(ObservableSource<T> source, Predicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        this.source.subscribe(new ObservableFilter.FilterObserver<T>(observer, this.predicate));
    }

    public static final class FilterObserver<T> extends BasicFuseableObserver<T, T> {

        public final Predicate<? super T> predicate;

        public FilterObserver(Observer<? super T> actual, Predicate<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            if (this.sourceMode == 0) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable e) {
                    failWith(e);
                    return;
                }

                if (b) {
                    this.downstream.onNext(t);
                }
            } else {
                this.downstream.onNext(null);
            }

        }


        @Override
        public T poll() {
            Object v;

            do {
                v = this.queue.poll();
            } while (v != null && !this.predicate.test((T) v));

            return (T) v;
        }

    }
}
