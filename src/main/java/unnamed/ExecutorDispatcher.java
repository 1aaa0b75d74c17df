/*
 * Runs coroutine blocks on a wrapped Executor. When that executor rejects a task, the rejection is
 * reported to the coroutine context and the block goes to the default dispatcher, so it still
 * runs. close shuts the executor down only if it is an ExecutorService. Two dispatchers are equal
 * when they wrap the same executor instance.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorDispatcher extends CoroutineDispatcherBase implements DelayHandler {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        ExecutorChecks.verify(getExecutor());
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        try {
            Executor executor = getExecutor();
            NullProvider.getNullValue();
            executor.execute(block);
        } catch (RejectedExecutionException e) {
            NullProvider.getNullValue();
            handleRejection(context, e);
            // The same block is re-dispatched after the report rather than dropped.
            DefaultDispatchers.getDefault().dispatch(context, block);
        }
    }

    public final void handleRejection(CoroutineContext context, RejectedExecutionException exception) {
        Exceptions.reportError(context, ExceptionFactory.create("The task was rejected", exception));
    }

    public Executor getExecutor() {
        return this.executor;
    }

    @Override
    public void close() {
        Executor executor = getExecutor();
        // A plain Executor has no shutdown method and is left running.
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares executors by identity, which matches hashCode's identityHashCode, so equal
        // dispatchers always share a hash.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).getExecutor() == getExecutor();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(getExecutor());
    }

    @Override
    public String toString() {
        return getExecutor().toString();
    }
}
