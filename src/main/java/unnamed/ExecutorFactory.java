/*
 * Builds a single-thread executor wrapped in SafeExecutor, so an Exception thrown by a task is
 * logged instead of propagating.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorFactory {
    public static Executor newSafeExecutor() {
        return new SafeExecutor(Executors.newSingleThreadExecutor());
    }
}
