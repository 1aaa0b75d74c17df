/*
 * Runs a Runnable as a Callable, recording the running thread in runner while it executes.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RunnableFutureAdapter extends FutureDisposable implements Callable<Void> {
    private static final long serialVersionUID = 1811839108042568751L;

    public RunnableFutureAdapter(Runnable task) {
        super(task);
    }

    @Override
    public Void call() {
        runner = Thread.currentThread();
        try {
            task.run();
        } finally {
            // The future is marked finished and runner cleared even when the task throws, and the
            // exception still reaches the caller.
            lazySet(FINISHED_FUTURE);
            runner = null;
        }
        return null;
    }
}
