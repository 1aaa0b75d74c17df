/*
 * Emits the elements of an array in order to a subscriber, under a request-count protocol.
 * subscribeActual picks a subscription variant: subscribers that are ObjectFilter instances get
 * one where demand counts only the elements matches accepts. Both variants extend
 * BaseArraySubscription, which holds the read position and the cancel flag, keeps outstanding
 * demand in its inherited atomic long, and starts emission from request. A null element ends
 * emission with onError; reaching the end sends onComplete unless cancelled.
 */
package unnamed;

public final class FlowableFromArray<T> extends BaseObservable<T> {
    public final T[] items;

    public FlowableFromArray(T[] items) {
        this.items = items;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        if (subscriber instanceof ObjectFilter) {
            subscriber.onSubscribe(new ConditionalArraySubscription<>((ObjectFilter<? super T>) subscriber, items));
        } else {
            subscriber.onSubscribe(new ArraySubscription<>(subscriber, items));
        }
    }

    public static final class ArraySubscription<T> extends BaseArraySubscription<T> {

        private static final long serialVersionUID = 2587302975077663557L;

        public final Subscriber<? super T> actual;

        public ArraySubscription(Subscriber<? super T> actual, T[] array) {
            super(array);
            this.actual = actual;
        }

        @Override
        public void fastPath() {
            T[] a = array;
            int n = a.length;
            Subscriber<? super T> s = actual;

            // Starts from index so that elements already taken through poll are not emitted again.
            // Demand is not counted because this path runs only for Long.MAX_VALUE.
            for (int i = index; i != n; i++) {
                if (cancelled) {
                    return;
                }

                T t = a[i];

                if (t == null) {
                    s.onError(new NullPointerException("array element is null"));
                    return;
                }

                s.onNext(t);
            }

            if (cancelled) {
                return;
            }

            s.onComplete();
        }

        @Override
        public void slowPath(long r) {
            T[] a = array;
            int n = a.length;
            int i = index;
            Subscriber<? super T> s = actual;

            // e counts the items emitted against the demand r captured so far.
            long e = 0L;
            for (;;) {

                while (e != r && i != n) {
                    if (cancelled) {
                        return;
                    }

                    T t = a[i];

                    if (t == null) {
                        s.onError(new NullPointerException("array element is null"));
                        return;
                    }

                    s.onNext(t);

                    e++;
                    i++;
                }

                if (i == n) {
                    if (!cancelled) {
                        s.onComplete();
                    }
                    return;
                }

                // Re-reads demand in case request added more during the loop. Only when nothing
                // new arrived is the position saved and the emitted count subtracted. Example: 5
                // elements and request(2) emit a[0] and a[1]; get() is 2, index becomes 2 and
                // addAndGet(-2) returns 0, so the loop exits. A later request(10) resumes at a[2]
                // through a[4] and then completes.
                r = get();
                if (e == r) {
                    index = i;
                    r = addAndGet(-e);
                    if (r == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }

    public static final class ConditionalArraySubscription<T> extends BaseArraySubscription<T> {

        private static final long serialVersionUID = 2587302975077663557L;

        public final ObjectFilter<? super T> actual;

        public ConditionalArraySubscription(ObjectFilter<? super T> actual, T[] array) {
            super(array);
            this.actual = actual;
        }

        @Override
        public void fastPath() {
            T[] a = array;
            int n = a.length;
            ObjectFilter<? super T> s = actual;

            for (int i = index; i != n; i++) {
                if (cancelled) {
                    return;
                }

                T t = a[i];

                if (t == null) {
                    s.onError(new NullPointerException("array element is null"));
                    return;
                }

                s.matches(t);
            }

            if (cancelled) {
                return;
            }

            s.onComplete();
        }

        @Override
        public void slowPath(long r) {
            T[] a = array;
            int n = a.length;
            int i = index;
            ObjectFilter<? super T> s = actual;

            long e = 0L;
            for (;;) {

                while (e != r && i != n) {
                    if (cancelled) {
                        return;
                    }

                    T t = a[i];

                    if (t == null) {
                        s.onError(new NullPointerException("array element is null"));
                        return;
                    }

                    // Only accepted elements use up demand; rejected ones are passed over without
                    // reducing it, so a pass may read more than r slots.
                    if (s.matches(t)) {
                        e++;
                    }

                    i++;
                }

                if (i == n) {
                    if (!cancelled) {
                        s.onComplete();
                    }
                    return;
                }

                r = get();
                if (e == r) {
                    index = i;
                    r = addAndGet(-e);
                    if (r == 0L) {
                        return;
                    }
                    e = 0L;
                }
            }
        }
    }

    public static abstract class BaseArraySubscription<T> extends AtomicLongQueue<T> {

        private static final long serialVersionUID = -2252972430506210021L;

        public final T[] array;

        /**
         * Position of the next element. slowPath stores it before giving back the demand it used.
         */
        public int index;

        /**
         * Volatile so that a cancel from another thread is seen by the emission loops, which check
         * it before each element.
         */
        public volatile boolean cancelled;

        public BaseArraySubscription(T[] array) {
            this.array = array;
        }

        /**
         * Pull-based access: returns null at the end of the array and rejects a null element
         * through requireNonNull.
         */
        @Override
        public final T poll() {
            int i = index;
            T[] a = array;
            if (i == a.length) {
                return null;
            }
            index = i + 1;
            return ObjectHelper.requireNonNull(a[i], "array element is null");
        }

        @Override
        public final boolean isEmpty() {
            return index == array.length;
        }

        @Override
        public final void clear() {
            // Moving index to the end makes isEmpty true and makes poll return null.
            index = array.length;
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // add returns the demand held before the addition, so only the caller that raises
                // it from zero runs an emission loop. An emitter already running picks up the
                // extra demand when it re-reads get().
                if (BackpressureHelper.add(this, n) == 0L) {
                    if (n == Long.MAX_VALUE) {
                        fastPath();
                    } else {
                        slowPath(n);
                    }
                }
            }
        }

        public abstract void fastPath();

        public abstract void slowPath(long r);

        @Override
        public final void cancel() {
            cancelled = true;
        }

        @Override
        public final int requestFusion(int mode) {
            // Keeps only the bit with value 1 of the requested mode and drops every other bit.
            return mode & 1;
        }
    }
}
