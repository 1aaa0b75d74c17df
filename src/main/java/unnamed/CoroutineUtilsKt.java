/*
 * Obtains a cancellable continuation for a given continuation. A non-dispatched continuation gets
 * a fresh instance with mode 1. A dispatched one reuses its claimed continuation when that
 * continuation's reusable state resets, and otherwise gets a new instance with mode 2.
 * attachCancelHandler registers DisposeOnCancel for a job.
 */
package unnamed;

public final class CoroutineUtilsKt {

    public static final <T> CancellableContinuationImpl<T> getOrCreateCancellable(Continuation<? super T> uCont) {
        if (!(uCont instanceof DispatchedContinuation)) {
            return new CancellableContinuationImpl(uCont, 1);
        }
        CancellableContinuationImpl result = ((DispatchedContinuation) uCont).claimReusableCancellableContinuation();
        if (result == null || !result.resetStateReusable()) {
            result = null;
        }
        if (result != null) {
            return result;
        }
        return new CancellableContinuationImpl(uCont, 2);
    }

    public static final void attachCancelHandler(CancellableContinuation<?> $this$attachCancelHandler, Job job) {
        $this$attachCancelHandler.invokeOnCancellation(new DisposeOnCancel(job));
    }
}
