/*
 * Base for coroutines that are also jobs. The constructor can attach to the parent job found in
 * the given context, then builds its own context by adding itself to that context. A result
 * delivered through resumeWith is turned into a completion state and handed to the job machinery.
 * When the job finishes, handleCompletion sends the final state to one of two empty hooks for
 * subclasses: onCancelledWithException or onCompletedValue. Exceptions go to the handler lookup
 * using this coroutine's own context.
 */
package unnamed;

/**
 * Abstract base class for implementation of coroutines.
 * This class is open for use in customized coroutine implementations.
 */
public abstract class AbstractCoroutine<T> extends JobSupport implements Continuation<T>, CoroutineScope {
    public final CoroutineContext context;

    /**
     * Returns `true` when this coroutine is _active_.
     */
    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void handleException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(this.getContext(), exception);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object result) {
        // The result is first converted to a job state. makeCompletingState returns the
        // COMPLETING_WAITING marker when completion cannot finish yet. Only other states reach
        // completeWithValue.
        Object state = this.makeCompletingState(CompletionStateKt.toState(result, null, 1, null));
        if (state != JobSupportKt.COMPLETING_WAITING) {
            this.completeWithValue(state);
        }
    }

    @Override
    public String nameString() {
        String name = ContextMergeKt.describe(this.context);
        return name != null ? '\"' + name + "\":" + super.nameString() : super.nameString();
    }

    @Override
    public final void handleCompletion(final Object state) {
        // A CompletedExceptionally state goes to the exception hook with its handled flag passed
        // through unchanged. Any other state is treated as the successful value and cast unchecked
        // to T.
        if (state instanceof CompletedExceptionally) {
            final Throwable cause = ((CompletedExceptionally) state).cause;
            this.onCancelledWithException(cause, ((CompletedExceptionally) state).isHandled());
        } else {
            this.onCompletedValue((T) state);
        }
    }

    @Override
    public String cancellationMessage() {
        return DebugStringsKt.getSimpleClassName(this) + " was cancelled";
    }

    public void onCompletedValue(T value) {
    }

    public void onCancelledWithException(Throwable cause, boolean handled) {
    }

    public void completeWithValue(Object state) {
        this.completeInternal(state);
    }

    public final <R> void startWithReceiver(CoroutineStart start, R receiver, Function2<? super R, ? super Continuation<? super T>, ?> block) {
        start.invoke(block, receiver, this);
    }

    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob, boolean active) {
        super(active);
        if (initParentJob) {
            this.initParentJob(parentContext.get(Job.KEY));
        }

        // This is computed after the parent attachment above, so the parent lookup reads the
        // caller's context and not one that already contains this coroutine.
        this.context = parentContext.plus(this);
    }
}
