/*
 * Makes a thread wait for a coroutine by running the coroutine's scheduler events on that thread
 * until the coroutine completes, then returns the result or rethrows the failure. joinBlocking
 * holds a use count on the scheduler for as long as its loop runs. afterCompletion unparks the
 * waiting thread when completion happens on a different thread. The thread passed to the
 * constructor is expected to be the one that calls joinBlocking.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public final class BlockingCoroutine<T> extends BaseCoroutine<T>
{
    public final Thread blockedThread;
    public final Scheduler scheduler;

    public BlockingCoroutine(CoroutineContext coroutineContext, Thread thread, Scheduler scheduler) {
        super(coroutineContext, true, true);
        this.blockedThread = thread;
        this.scheduler = scheduler;
    }

    // Runs the scheduler's events on the calling thread until the coroutine completes.
    public final T joinBlocking() {
        try {
            TimeSourceHolder.getTimeSource();
            FailedResult failedResult;
            try {
                Scheduler useScheduler = this.scheduler;
                failedResult = null;
                if (useScheduler != null) {
                    // The use count is raised before the loop; the matching decrement in the inner
                    // finally releases it on completion, on interruption or on an exception.
                    Scheduler.incrementUseCount(useScheduler, false, 1, null);
                }
                loop: {
                    try {
                        while (!Thread.interrupted()) {
                            Scheduler loopScheduler = this.scheduler;
                            // processNextEvent returns how long the thread may park before the
                            // next event is due. With no scheduler the thread parks without a
                            // limit until afterCompletion unparks it.
                            long parkNanos = loopScheduler != null ? loopScheduler.processNextEvent() : Long.MAX_VALUE;
                            // Completion is checked after each processed event, so a result
                            // produced by that event ends the loop without parking.
                            if (isCompleted()) {
                                break loop;
                            }
                            TimeSourceHolder.getTimeSource();
                            // parkNanos can return early, whether from unpark or spuriously, so
                            // the loop checks interruption and completion again.
                            LockSupport.parkNanos(this, parkNanos);
                        }
                        // Reached only when the thread was interrupted: the coroutine is cancelled
                        // with this exception, and the same exception is then thrown to the
                        // caller.
                        InterruptedException interruptedException = new InterruptedException();
                        cancelCoroutine(interruptedException);
                        throw interruptedException;
                    } finally {
                        Scheduler releaseScheduler = this.scheduler;
                        if (releaseScheduler != null) {
                            Scheduler.decrementUseCount(releaseScheduler, false, 1, null);
                        }
                    }
                }
            } finally {
                TimeSourceHolder.getTimeSource();
            }
            // A FailedResult state means the coroutine completed exceptionally and its cause is
            // rethrown. Any other state is the result value, cast to T.
            Object state = JobStates.unbox(getState());
            if (state instanceof FailedResult) {
                failedResult = (FailedResult) state;
            }
            if (failedResult != null) {
                throw failedResult.cause;
            }
            return (T) state;
        } catch (Throwable thrown) {
            // Every throwable, including the InterruptedException and the rethrown cause, leaves
            // unchanged through sneakyThrow rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void afterCompletion(Object obj) {
        // The unpark is needed only when another thread completes the coroutine. If the blocked
        // thread completes it, that thread is already inside the loop and sees isCompleted.
        if (!Equality.areEqual(Thread.currentThread(), this.blockedThread)) {
            Thread thread = this.blockedThread;
            TimeSourceHolder.getTimeSource();
            LockSupport.unpark(thread);
        }
    }

    @Override
    public boolean isScopedCoroutine() {
        return true;
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
