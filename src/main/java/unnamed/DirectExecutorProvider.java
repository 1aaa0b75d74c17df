/*
 * Returns the shared DirectExecutor.INSTANCE, typed as a plain Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutorProvider {
public static Executor getDirectExecutor() {
return DirectExecutor.INSTANCE;
}
}
