/*
 * Runs scheduled work on the thread that schedules it rather than on a pool. Direct scheduling
 * runs the task at once, or first blocks the caller for the delay. Each worker keeps a priority
 * queue of TimedRunnable ordered by due time, then by insertion counter. The caller that moves wip
 * from zero drains the queue, which includes tasks that running tasks enqueue, until it is empty.
 * Delayed worker tasks are wrapped in SleepingRunnable, which blocks the draining thread until the
 * task's due time.
 */
package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scheduler that runs work on the calling thread, ordered by execution time.
 */
public final class TrampolineScheduler extends Scheduler3 {

    public static final TrampolineScheduler INSTANCE = new TrampolineScheduler();
    @Override
    public Disposable scheduleDirect(Runnable run) {
        // The task runs to completion before this returns, so the returned disposable has nothing
        // left to cancel.
        RxJavaPlugins.onSchedule(run).run();
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            // Blocks the calling thread for the whole delay; a zero or negative delay does not
            // sleep.
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException ex) {
            // The interrupt flag is restored and the error reported, and the task is skipped.
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(ex);
        }
        return EmptyDisposable.INSTANCE;
    }

    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        // Each worker has its own queue, so time ordering holds only among tasks of the same
        // worker.
        return new TrampolineWorker();
    }

    public static final class TrampolineWorker extends Scheduler3.Worker {
        public final PriorityBlockingQueue<TimedRunnable> queue = new PriorityBlockingQueue<TimedRunnable>();

        /**
         * Counts enqueue signals not yet handled by the drain loop; zero means no thread is
         * draining.
         */
        public final AtomicInteger wip = new AtomicInteger();

        /**
         * Gives each entry a rising sequence number so entries with equal due times run in enqueue
         * order.
         */
        public final AtomicInteger counter = new AtomicInteger();

        public volatile boolean disposed;

        @Override
        public Disposable schedule(Runnable action, long delayTime, TimeUnit unit) {
            // Absolute due time in milliseconds; for example, now 1000 plus a 2-second delay gives
            // 3000.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delayTime);

            // The wait happens when the wrapper reaches the head of the queue and runs, not here.
            return enqueue(new SleepingRunnable(action, this, execTime), execTime);
        }

        public Disposable enqueue(Runnable action, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            TimedRunnable timedRunnable = new TimedRunnable(action,
                    Long.valueOf(execTime), counter.incrementAndGet());
            queue.add(timedRunnable);

            // Only one caller drains at a time; others, including nested calls from a running
            // task, leave their entry queued and return a removal disposable.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {
                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        // Subtracts the signals handled so far. For example, with missed 1 and a
                        // nested enqueue having raised wip to 2, the result is 1 and the loop
                        // polls again. The next empty poll brings wip to 0 and ends the loop.
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            return EmptyDisposable.INSTANCE;
                        }
                    } else if (!polled.disposed) {
                        polled.runnable.run();
                    }
                }
            }

            // Reached only by callers that did not drain; disposing removes the entry if it has
            // not run yet.
            return Disposables.fromRunnable(new RemoveTask(timedRunnable));
        }

        @Override
        public Disposable schedule(Runnable action) {
            // Due now, so it sorts after entries already due earlier and after equal-time entries
            // added before it.
            return enqueue(action, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public void dispose() {
            // Read by the drain loop between polls and by SleepingRunnable before and after its
            // sleep.
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        public final class RemoveTask implements Runnable {
            public final TimedRunnable timedRunnable;

            public RemoveTask(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag is set before removal so the entry is still skipped if the drain loop
                // has already polled it.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }
    }

    public static final class TimedRunnable implements Comparable<TimedRunnable> {
        public final Runnable runnable;
        public final long time;
        public final int counter;

        public volatile boolean disposed;

        public TimedRunnable(Runnable runnable, Long time, int counter) {
            this.runnable = runnable;
            this.time = time;
            this.counter = counter;
        }

        @Override
        public int compareTo(TimedRunnable o) {
            // Orders by due time first and falls back to the counter only on a tie.
            int r = CompareUtils.compareLongs(time, o.time);
            if (r == 0) {
                return CompareUtils.compareInts(counter, o.counter);
            }
            return r;
        }
    }

    public static final class SleepingRunnable implements Runnable {

        public final Runnable delegate;

        public final TrampolineWorker worker;

        public final long execTime;

        public SleepingRunnable(Runnable delegate, TrampolineWorker worker, long execTime) {
            this.delegate = delegate;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            if (!worker.disposed) {
                long t = worker.now(TimeUnit.MILLISECONDS);
                // Sleeps only the remaining time; for example, execTime 3000 at time 2400 sleeps
                // 600 ms.
                if (execTime > t) {
                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(ex);
                        return;
                    }
                }

                // Checked again because the worker may have been disposed during the sleep.
                if (!worker.disposed) {
                    delegate.run();
                }
            }
        }
    }
}
