/*
 * Executor decorator that wraps each task before passing it to the delegate. An Exception thrown
 * by a task is logged, not propagated into the delegate's thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public class SafeExecutor implements Executor
{
    public final Executor delegate;

    public SafeExecutor(Executor executor) {
        delegate = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(new SafeRunnable(runnable));
    }

    public static class SafeRunnable implements Runnable
    {
        public final Runnable task;

        public SafeRunnable(Runnable runnable) {
            task = runnable;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Exception e) {
                AppLog.logError("Executor", "Background execution failure.", e);
            }
        }
    }
}
