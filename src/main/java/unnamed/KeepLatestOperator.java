/*
 * Requests everything from the upstream but keeps only one pending value, overwritten by each
 * arrival, and passes it on only as far as downstream demand allows. LatestSubscriber is both the
 * upstream subscriber and the downstream subscription, and every signal ends in drain. The
 * inherited AtomicInteger lets only one thread run drain at a time. An error is delivered as soon
 * as drain sees it, dropping any pending value, while completion waits until the pending value has
 * been sent.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

// Forwards only the most recent value when the downstream cannot keep up.
public final class KeepLatestOperator<T> extends UpstreamOperator<T, T> {

    public KeepLatestOperator(Source<T> source) {
        super(source);
    }

    @Override
    public void subscribeDownstream(Subscriber2<? super T> subscriber) {
        upstream.subscribe(new LatestSubscriber<T>(subscriber));
    }

    /**
     * The inherited integer counts drain requests: zero means idle, and calls arriving during a
     * drain only increment it so the running loop repeats.
     */
    public static final class LatestSubscriber<T> extends AtomicInteger implements StreamSubscriber<T>, StreamSubscription {

        private static final long serialVersionUID = 163080509307634843L;

        public final Subscriber2<? super T> downstream;

        public StreamSubscription upstream;

        public volatile boolean cancelled;

        public volatile boolean done;

        public Throwable error;

        public final AtomicLong requested;

        public final AtomicReference<T> latestValue;

        public LatestSubscriber(Subscriber2<? super T> downstream) {
            this.downstream = downstream;
            this.requested = new AtomicLong();
            this.latestValue = new AtomicReference<T>();
        }

        @Override
        public void onSubscribe(StreamSubscription s) {
            if (SubscriptionChecks.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Unbounded upstream demand works here because values are never queued, only
                // overwritten.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Example: with zero demand, values 1, 2 and 3 arriving in turn leave only 3 in the
            // slot.
            latestValue.lazySet(t);
            drain();
        }

        @Override
        public void onError(Throwable t) {
            error = t;
            done = true;
            drain();
        }

        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionChecks.validate(n)) {
                RequestCounter.addRequest(requested, n);
                drain();
            }
        }

        @Override
        public void cancel() {
            if (!cancelled) {
                cancelled = true;

                upstream.cancel();

                // Clears the slot only when no drain is running; a running drain sees cancelled in
                // checkTerminated and clears it there instead.
                if (getAndIncrement() == 0) {
                    latestValue.lazySet(null);
                }
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }

            final Subscriber2<? super T> downstream = this.downstream;
            final AtomicLong requested = this.requested;
            final AtomicReference<T> latest = this.latestValue;

            int missed = 1;
            do {

                long e = 0L;

                while (e != requested.get()) {
                    // done is read before taking the value, so a value stored before completion is
                    // emitted before completion is signalled.
                    boolean d = done;

                    T v = latest.getAndSet(null);
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, downstream, latest)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    downstream.onNext(v);

                    e++;
                }

                // With demand used up, termination is still checked, so completion or an error
                // arrives without further requests.
                if (e == requested.get()) {
                    boolean d = done;
                    boolean empty = latest.get() == null;
                    if (checkTerminated(d, empty, downstream, latest)) {
                        return;
                    }
                }

                if (e != 0) {
                    RequestCounter.subtractProduced(requested, e);
                }

                // Subtracts the drain requests handled; a nonzero result means signals arrived
                // during this pass, and the loop runs again.
                missed = addAndGet(-missed);
            } while (missed != 0);
        }

        public boolean checkTerminated(boolean d, boolean empty, Subscriber2<?> a, AtomicReference<T> q) {
            if (cancelled) {
                q.lazySet(null);
                return true;
            }

            if (d) {
                Throwable e = error;
                if (e != null) {
                    q.lazySet(null);
                    a.onError(e);
                    return true;
                } else
                if (empty) {
                    a.onComplete();
                    return true;
                }
            }
            return false;
        }
    }
}
