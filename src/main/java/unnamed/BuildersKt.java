/*
 * Runs a coroutine block while blocking the calling thread until it finishes, and returns its
 * result. The scheduler and context are chosen from the interceptor in the given context. A
 * BlockingCoroutine is then started on the current thread with itself as the receiver, and
 * joinBlocking waits for and returns the value.
 */
package unnamed;

public final class BuildersKt {

    public static final <T> T runBlocking(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block) {
        Thread curThread = Thread.currentThread();
        ContinuationInterceptor interceptor = context.get(ContinuationInterceptor.KEY);
        Scheduler schedulerContext;
        CoroutineContext newCtx;
        // With no interceptor, the default scheduler is added to the context so the block has one
        // to run on.
        if (interceptor == null) {
            schedulerContext = SchedulerProvider.INSTANCE.getDefaultScheduler();
            newCtx = ContextMergeKt.mergeWithCaller(GlobalScope.INSTANCE, context.plus(schedulerContext));
        } else {
            // An interceptor that is a Scheduler with an available event loop is reused; otherwise
            // the global scheduler is used. In this branch the caller's context is kept unchanged,
            // interceptor included.
            Scheduler candidate = interceptor instanceof Scheduler ? (Scheduler)interceptor : null;
            if (candidate != null) {
                candidate = candidate.isEventLoopAvailable() ? candidate : null;
                schedulerContext = candidate != null ? candidate : SchedulerProvider.INSTANCE.getGlobalScheduler();
            } else {
                schedulerContext = SchedulerProvider.INSTANCE.getGlobalScheduler();
            }

            newCtx = ContextMergeKt.mergeWithCaller(GlobalScope.INSTANCE, context);
        }

        BlockingCoroutine coroutine = new BlockingCoroutine<>(newCtx, curThread, schedulerContext);
        coroutine.startWithReceiver(CoroutineStart.DEFAULT, coroutine, block);
        // joinBlocking blocks this thread until completion, and its Object result is cast
        // unchecked to T.
        return (T) coroutine.joinBlocking();
    }

    /**
     * Bridge for default arguments: when bit 0 of mask is set, the context was omitted and the
     * empty context is used. The last parameter is ignored. Example: mask 1 runs with
     * EmptyCoroutineContext, and mask 0 runs with the given context.
     */
    public static Object runBlockingWithDefaults(CoroutineContext context, Function2 block, int mask, Object unused) {
        return BuildersFacade.runBlocking((mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, block);
    }
}
