/*
 * Exposes an executor, a way to post runnables, and a serial dispatcher.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor {
    Executor getExecutor();

    void post(Runnable runnable);

    SerialExecutor getDispatcher();
}
