/*
 * Builders that start coroutines. async and launch merge the scope's context with the given one
 * and pick a lazy or eager coroutine from the start mode. withContext runs a block in a combined
 * context and returns either its value or the suspended marker. launchAsync and launchJob fill
 * default arguments from a bitmask before delegating to BuildersKt.
 */
package unnamed;

public final class CoroutineBuilders {

    public static final <T> ValueSupplier2<T> async(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) {
        CoroutineContext newContext = ContextMergeKt.newCoroutineContext($this$async, context);
        // A lazy start keeps the block inside the coroutine so it runs only when started later;
        // otherwise an eager ValueFuture is made.
        ValueFuture coroutine = start.isLazy() ? new LazyDeferredCoroutine(newContext, block) : new ValueFuture(newContext, true);
        // The coroutine is passed both as the receiver and as the completion that gets the block's
        // result.
        coroutine.startWithReceiver(start, coroutine, block);
        return coroutine;
    }

    public static final ParentHandle launch(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super UnitValue>, ? extends Object> block) {
        CoroutineContext newContext = ContextMergeKt.newCoroutineContext($this$launch, context);
        // Same lazy-or-eager choice as async, but the eager case is an ErrorHandlingDialog.
        AbstractCoroutine coroutine = start.isLazy() ? new LazyStandaloneCoroutine(newContext, block) : new ErrorHandlingDialog(newContext, true);
        coroutine.startWithReceiver(start, coroutine, block);
        return coroutine;
    }

    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> $completion) {
        Object coroutine;
        CoroutineContext oldContext = $completion.getContext();
        CoroutineContext newContext = ContextMergeKt.combineContexts(oldContext, context);
        // Checked before any branch, so a context whose job is no longer active fails here instead
        // of starting the block.
        JobKt.ensureActive(newContext);
        // Three paths: an unchanged context runs the block directly on the caller; a changed
        // context with an equal ContextKeys.key element runs it undispatched with the thread
        // context swapped; anything else goes through a DispatchedCoroutine.
        if (newContext == oldContext) {
            AbstractCoroutine2 coroutine2 = new AbstractCoroutine2(newContext, $completion);
            coroutine = UndispatchedKt.startUndispatchedOrReturn(coroutine2, coroutine2, block);
        } else if (Intrinsics.areEqual(newContext.get(ContextKeys.key), oldContext.get(ContextKeys.key))) {
            UndispatchedCoroutine coroutine3 = new UndispatchedCoroutine(newContext, $completion);
            CoroutineContext fresh2 = coroutine3.getContext();
            // The finally block puts the previous thread context back even when the block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(fresh2, null);
            try {
                coroutine = UndispatchedKt.startUndispatchedOrReturn(coroutine3, coroutine3, block);
            } finally {
                ThreadContextKt.restoreThreadContext(fresh2, oldValue);
            }
        } else {
            DispatchedCoroutine coroutine4 = new DispatchedCoroutine(newContext, $completion);
            CoroutineStartersKt.startCoroutineCancellableWithDefaults(block, coroutine4, coroutine4, null, 4, null);
            coroutine = coroutine4.getResult();
        }

        if (coroutine == CoroutineSingletons2.getCoroutineSuspended()) {
            CoroutineIntrinsicsKt.probeCoroutineSuspended($completion);
        }

        return coroutine;
    }

    public static ValueSupplier2 launchAsync(CoroutineScope $this$async, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object object) {
        // Bit 1 of i defaults the context and bit 2 the start mode; i = 3 replaces both, and i = 0
        // keeps the caller's values.
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }

        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        return BuildersKt.async($this$async, context, start, block);
    }

    public static ParentHandle launchJob(CoroutineScope $this$launch, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object object) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }

        if ((i & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }

        return BuildersKt.launch($this$launch, context, start, block);
    }
}
