/*
 * Holds the future of a scheduled task in an atomic reference, so that setting the future and
 * disposing the task can race without losing either outcome. Two sentinel futures mark the
 * finished and disposed states, and once either is stored, setFuture no longer replaces it. A
 * future that arrives after disposal is cancelled at once. Interruption is requested only when the
 * calling thread is not the runner thread.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    private static final long serialVersionUID = 1811839108042568751L;
    // Sentinel futures marking a finished or a disposed task
    public static final FutureTask<Void> FINISHED_FUTURE;
    public static final FutureTask<Void> DISPOSED_FUTURE;
    public Thread runner;

    public final Runnable task;

    static {
        FutureTask<Void> ft = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
        FINISHED_FUTURE = ft;
        DISPOSED_FUTURE = new FutureTask<>(Functions.EMPTY_RUNNABLE, null);
    }

    public FutureDisposable(Runnable task) {
        this.task = task;
    }

    public final void setFuture(Future<?> f) {
        for (; ; ) {
            Future<?> o = get();
            if (o == FINISHED_FUTURE) {
                return;
            }
            if (o == DISPOSED_FUTURE) {
                f.cancel(runner != Thread.currentThread());
                return;
            }
            // A failed compare-and-set means another thread changed the state, so the loop rereads
            // it and tries again.
            if (compareAndSet(o, f)) {
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        Future<?> o = get();
        if (o != FINISHED_FUTURE && o != DISPOSED_FUTURE) {
            if (compareAndSet(o, DISPOSED_FUTURE)) {
                if (o != null) {
                    o.cancel(runner != Thread.currentThread());
                }
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        Future<?> o = get();
        return o == FINISHED_FUTURE || o == DISPOSED_FUTURE;
    }
}
