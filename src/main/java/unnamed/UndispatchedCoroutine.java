/*
 * Coroutine that resumes its continuation on the current thread while managing thread-context
 * elements around the resume. The constructor adds ContextElement if it is absent. When the
 * continuation has no CoroutineDispatcher, it also saves the context and its prior thread-context
 * value in a thread local. resumeWith restores any saved state, installs the continuation's
 * context, resumes and then restores. tryRestoreThreadContext lets a completion found by
 * updateStackFrame decide whether that final restore runs.
 */
package unnamed;

public final class UndispatchedCoroutine<T> extends AbstractCoroutine2<T> {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal<Pair2<CoroutineContext, Object>> threadLocalState = new ThreadLocal();

    public UndispatchedCoroutine(CoroutineContext context, Continuation<? super T> continuation) {
        super(context.get(ContextElement.INSTANCE) == null ? context.plus(ContextElement.INSTANCE) : context, continuation);
        if (!(continuation.getContext().get(ContextKeys.KEY) instanceof CoroutineDispatcher)) {
            Object value = ThreadContextKt.updateThreadContext(context, null);
            ThreadContextKt.restoreThreadContext(context, value);
            saveThreadContext(context, value);
        }
    }

    @Override
    public void resumeWith(Object o) {
        // Restores and discards the state that saveThreadContext stored for this thread, before
        // the continuation resumes.
        if (threadLocalIsSet) {
            Pair2<CoroutineContext, Object> x = threadLocalState.get();
            if (x != null) ThreadContextKt.restoreThreadContext(x.getFirst(), x.getSecond());
            threadLocalState.remove();
        }
        Object result = CompletionStateKt.recoverResult(o, this.uCont);
        Continuation<T> continuation = this.uCont;
        CoroutineContext context = continuation.getContext();
        UndispatchedCoroutine completion = null;
        Object value = ThreadContextKt.updateThreadContext(context, null);
        if (value != ThreadContextKt.NO_THREAD_ELEMENTS) {
            completion = ContextMergeKt.updateStackFrame(continuation, context, value);
        }
        try {
            this.uCont.resumeWith(result);
            UnitValue unit = UnitValue.INSTANCE;
        } finally {
            // The restore is skipped only when the completion reports that its saved state was
            // already removed.
            if (completion == null || completion.tryRestoreThreadContext()) {
                ThreadContextKt.restoreThreadContext(context, value);
            }
        }
    }

    public final boolean tryRestoreThreadContext() {
        boolean cleared = false;
        // Returns false when a state was saved earlier but this thread's slot is already empty;
        // the slot is cleared in every case.
        if (threadLocalIsSet && threadLocalState.get() == null) {
            cleared = true;
        }
        threadLocalState.remove();
        return !cleared;
    }

    public final void saveThreadContext(CoroutineContext context, Object oldValue) {
        threadLocalIsSet = true;
        ThreadLocal<Pair2<CoroutineContext, Object>> threadLocal = this.threadLocalState;
        Pair2<CoroutineContext, Object> pair = PairUtilsKt.pairOf(context, oldValue);
        threadLocal.set(pair);
    }
}
