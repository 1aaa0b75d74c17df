/*
 * Subscribes upstream with an unbounded request but forwards items only while downstream has
 * requests outstanding. An item that arrives with no outstanding request cancels upstream and
 * signals MissingBackpressureException. The subscriber's own AtomicLong value is that outstanding
 * count: request raises it, and each delivered item lowers it by one.
 */
package unnamed;

import io.reactivex.exceptions.MissingBackpressureException;

import java.util.concurrent.atomic.AtomicLong;

public final class FlowableOnBackpressureError<T> extends UpstreamObservable<T, T> {

    public FlowableOnBackpressureError(Source<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Subscriber2<? super T> s) {
        upstream.subscribe(new BackpressureErrorSubscriber<T>(s));
    }

    public static final class BackpressureErrorSubscriber<T> extends AtomicLong implements FlowSubscriber<T>, Subscription {
        private static final long serialVersionUID = -3176480756392482682L;

        public final Subscriber2<? super T> downstream;

        public Subscription upstream;

        public boolean done;

        public BackpressureErrorSubscriber(Subscriber2<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Upstream is requested without limit after downstream.onSubscribe, so the
                // downstream request count alone decides what gets delivered.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // For example, after request(2) two items pass and the count drops to 0, so a third
            // item takes the error path.
            if (get() != 0) {
                downstream.onNext(t);
                BackpressureHelper.produced(this, 1);
            } else {
                upstream.cancel();
                onError(new MissingBackpressureException("could not emit value due to lack of requests"));
            }
        }

        @Override
        public void onError(Throwable t) {
            // A second terminal signal goes to RxJavaPlugins instead, so downstream sees at most
            // one onError or onComplete.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                BackpressureHelper.add(this, n);
            }
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

    }
}
