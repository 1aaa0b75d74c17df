/*
 * Supplies Executor instances: a singleton that runs each task on the calling thread, and a
 * wrapper of a given executor in e86.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Utils for {@code Executor}. */
public class ExecutorUtils {

    public static Executor directExecutor() {
        return DirectExecutor.INSTANCE;
    }

    public static Executor serialExecutor(Executor executor) {
        return new e86(executor);
    }

    public enum DirectExecutor implements Executor {
        INSTANCE;

        @Override
        public void execute(Runnable command) {
            // Runs the task synchronously, so its exceptions reach the caller.
            command.run();
        }
    }
}
