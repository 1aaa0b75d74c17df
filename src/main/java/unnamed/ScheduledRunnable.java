/*
 * Wraps a Runnable so that it can be run on an executor and disposed at any time. A three-slot
 * atomic array holds the parent container, the Future and the thread that is currently running the
 * task. Every transition is made with compare-and-set loops, so run, setFuture and dispose may
 * race in any order. setFuture may arrive after dispose or after run has finished, and then it
 * cancels or ignores the Future. When the task finishes or is disposed, this object passes itself
 * to its parent once.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Holds state and logic to run a task on a scheduler.
 */
public final class ScheduledRunnable extends AtomicReferenceArray<Object>
implements Runnable, Callable<Object>, Disposable {

    private static final long serialVersionUID = -6120223772001106981L;

    public static final Object DISPOSED = new Object();

    public static final Object SYNC_DISPOSED = new Object();
    public static final Object ASYNC_DISPOSED = new Object();
    public static final Object DONE = new Object();

    /**
     * Slot for the thread running the task. dispose reads it to decide whether cancelling should
     * interrupt.
     */
    private static final int THREAD_INDEX = 2;

    private static final int FUTURE_INDEX = 1;

    private static final int PARENT_INDEX = 0;

    public final Runnable task;

    public ScheduledRunnable(Runnable task, DisposableContainer parent) {
        super(3);
        this.task = task;
        // The parent may be null, and in that case no parent is ever notified.
        lazySet(PARENT_INDEX, parent);
    }

    /**
     * The loop retries when a concurrent run or dispose changes the slot between the read and the
     * compareAndSet.
     */
    public void setFuture(Future<?> f) {
        for (;;) {
            Object o = get(FUTURE_INDEX);
            if (o == DONE) {
                break;
            }
            // dispose already ran on the task's own thread, so the late Future is cancelled
            // without interrupting.
            if (o == SYNC_DISPOSED) {
                f.cancel(false);
                break;
            }
            if (o == ASYNC_DISPOSED) {
                f.cancel(true);
                break;
            }
            if (compareAndSet(FUTURE_INDEX, o, f)) {
                break;
            }
        }
    }

    @Override
    public void dispose() {
        for (;;) {
            Object o = get(FUTURE_INDEX);
            if (o == DONE || o == SYNC_DISPOSED || o == ASYNC_DISPOSED) {
                break;
            }
            // Interrupting is used only when another thread disposes. A task that disposes itself
            // from inside run does not interrupt its own thread.
            boolean async = get(THREAD_INDEX) != Thread.currentThread();
            Object d = async ? ASYNC_DISPOSED : SYNC_DISPOSED;
            if (compareAndSet(FUTURE_INDEX, o, d)) {
                // A null slot means setFuture has not run yet. It will see the disposed marker
                // later and cancel the Future itself.
                if (o != null) {
                    ((Future<?>)o).cancel(async);
                }
                break;
            }
        }

        for (;;) {
            Object o = get(PARENT_INDEX);
            // The parent is left alone when the task already finished (DONE), was already
            // detached, or never had a parent.
            if (o == DONE || o == DISPOSED || o == null) {
                break;
            }
            if (compareAndSet(PARENT_INDEX, o, DISPOSED)) {
                ((DisposableContainer)o).c(this);
                break;
            }
        }
    }

    @Override
    public boolean isDisposed() {
        Object o = get(PARENT_INDEX);
        return o == DISPOSED || o == DONE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // The thread is recorded before the task starts, so that a concurrent dispose can tell
        // whether it is running on that same thread.
        lazySet(THREAD_INDEX, Thread.currentThread());
        try {
            try {
                task.run();
            } catch (Throwable e) {
                // Errors from the task are passed to RxJavaPlugins.q instead of being thrown, so
                // the finally block still runs.
                RxJavaPlugins.q(e);
            }
        } finally {
            lazySet(THREAD_INDEX, null);

            Object o = get(PARENT_INDEX);
            // DONE is set only when dispose has not detached the parent first, so the parent is
            // passed this object only once.
            if (o != DISPOSED && compareAndSet(PARENT_INDEX, o, DONE)) {
                if (o != null) {
                    ((DisposableContainer)o).c(this);
                }
            }

            for (;;) {
                o = get(FUTURE_INDEX);
                // A disposed marker is kept rather than overwritten with DONE, so that isDisposed
                // and setFuture still see the disposal.
                if (o == SYNC_DISPOSED || o == ASYNC_DISPOSED || compareAndSet(FUTURE_INDEX, o, DONE)) {
                    break;
                }
            }
        }
    }

    @Override
    public Object call() {
        run();
        return null;
    }
}
