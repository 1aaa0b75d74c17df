/*
 * Suspends a coroutine until a Play services Task finishes, then yields its result, rethrows its
 * exception or signals cancellation. A task that is already complete is handled at once, without
 * suspending. Otherwise a cancellable continuation is created and a completion listener resumes it
 * through onTaskComplete. An optional CancellationTokenSource is cancelled if the coroutine is
 * cancelled first. The return value is either the task's result or the suspension marker.
 */
package unnamed;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CancellationException;

public final class TasksKt {
    /**
     * Waits without a token source, so cancelling the coroutine does not cancel the task's work.
     */
    public static final <T> Object awaitTask(Task<T> task, Continuation<? super T> continuation) {
        return awaitWithCancellation(task, null, continuation);
    }

    public static final <T> Object awaitWithCancellation(final Task<T> task, CancellationTokenSource cancellationTokenSource, Continuation<? super T> continuation) {
        if (!task.isComplete()) {
            UnreanedContinuation continuationImpl = new UnreanedContinuation(IntrinsicsUtils.intercepted(continuation), 1);
            UnreanedContinuation cancellable = continuationImpl;
            cancellable.initCancellability();
            // The direct executor runs the listener on whichever thread completes the task, with
            // no extra thread hop.
            task.addOnCompleteListener(ExecutorUtils.DIRECT_EXECUTOR, new OnCompleteListener() {
                @Override
                public final void onComplete(Task completedTask) {
                    TasksKt.onTaskComplete(cancellable, completedTask);
                }
            });
            if (cancellationTokenSource != null) {
                final CancellationTokenSource cancellationTokenSource2 = cancellationTokenSource;
                // Cancels the token source once the continuation is cancelled
                final class CancelTokenHandler extends LambdaBase implements Transformer {
                    public CancelTokenHandler() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object obj) {
                        handle((Throwable) obj);
                        return UnitValue.INSTANCE;
                    }

                    public final void handle(Throwable th) {
                        cancellationTokenSource2.cancel();
                    }
                }
                // Cancelling the source signals any work started with its token to stop.
                cancellable.invokeOnCancellation(new CancelTokenHandler());
            }
            // Holds the suspension marker while the task is unfinished; otherwise it holds the
            // value the listener has already delivered.
            Object result = continuationImpl.getResult();
            if (result == CoroutineSingletons2.getCoroutineSuspended()) {
                CoroutineIntrinsicsKt.checkSuspended(continuation);
                return result;
            }
            return result;
        }
        // For a finished task the checks run in this order: exception, then cancellation, then
        // result.
        Exception exception = task.getException();
        if (exception != null) {
            // The original exception is rethrown unwrapped; sneakyThrow throws itself, so the
            // outer throw is never reached.
            throw sneakyThrow(exception);
        }
        if (!task.isCanceled()) {
            Object taskResult = task.getResult();
            return taskResult;
        }
        String message = "Task " + task + " was cancelled normally.";
        throw new CancellationException(message);
    }

    /**
     * Mirrors the synchronous branch. An exception resumes the continuation with a failure, a
     * cancelled task cancels it, and otherwise it resumes with the task's result.
     */
    private static void onTaskComplete(CancellableContinuation cancellable, Task it) {
        Object value;
        Exception e = it.getException();
        if (e == null) {
            if (it.isCanceled()) {
                CancellableContinuation.CancelDefaults.cancelWithDefaults(cancellable, null, 1, null);
                return;
            } else {
                CancellableContinuation resumed = cancellable;
                SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
                resumed.resumeWith(SuccessOrFailure.of(it.getResult()));
                return;
            }
        }
        CancellableContinuation failed = cancellable;
        SuccessOrFailure.Companion companion2 = SuccessOrFailure.Companion;
        value = ResultKt.createFailure(e);
        failed.resumeWith(SuccessOrFailure.of(value));
    }

    // Rethrows a checked exception without declaring it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime and cannot fail, which lets a checked exception
        // escape without a throws clause.
        throw (E) thrown;
    }
}
