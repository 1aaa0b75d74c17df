/*
 * Job completion handler that resumes a waiting continuation with the job's final state. handle
 * ignores its argument and reads the state from getJob(). An exceptional completion resumes with
 * what StackTraceRecovery.createFailure builds from the stored cause; any other state resumes with
 * JobStateUtils.unboxState of it. invoke casts its argument and returns the unit value.
 */
package unnamed;

public final class ContinuationResumer<T> extends ChildJobHandle {
    public final CancellableContinuation<T> continuation;

    public ContinuationResumer(CancellableContinuation<? super T> continuation) {
        this.continuation = (CancellableContinuation<T>) continuation;
    }

    @Override
    public void handle(Throwable cause) {
        Object state = getJob().getState();
        if (state instanceof CompletedExceptionally) {
            CancellableContinuation<T> cancellableContinuation = continuation;
            SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
            cancellableContinuation.resumeWith(SuccessOrFailure.success(StackTraceRecovery.createFailure(((CompletedExceptionally) state).cause)));
        } else {
            CancellableContinuation<T> cancellableContinuation2 = continuation;
            SuccessOrFailure.Companion companion2 = SuccessOrFailure.Companion;
            cancellableContinuation2.resumeWith(SuccessOrFailure.success(JobStateUtils.unboxState(state)));
        }
    }

    @Override
    public Object invoke(Object obj) {
        handle((Throwable) obj);
        return UnitValue.INSTANCE;
    }


}
