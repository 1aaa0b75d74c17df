/*
 * Starts and resumes continuations. Each starter builds or intercepts a continuation and resumes
 * it with a Unit success. Any throwable raised while doing so is handed to a completion
 * continuation as a failure by resumeWithException, which then throws it again, so the caller sees
 * it too.
 */
package unnamed;

public final class CoroutineStartersKt {

    /**
     * Wraps e as a failure result and resumes the continuation with it. If resumeWith itself
     * throws, that throwable is the one passed on instead of e.
     */
    public static final void resumeWithException(CoroutineContinuation<?> $this$resumeWithException, Throwable e) {
        try {

            SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
            $this$resumeWithException.resumeWith(SuccessOrFailure.constructorimpl(FailureFactory.createFailure(e)));
            throw e;

        } catch (Throwable undeclared) {

            // rethrow lets even a checked throwable leave this method without a throws clause.
            throw rethrow(undeclared);

        }

    }

    public static final void resumeCancellable(CoroutineContinuation<? super UnitValue> $this$resumeCancellable, CoroutineContinuation<?> fatalCompletion) {

        try {

            // Intercepting first means the Unit resume goes through the intercepted continuation,
            // not the raw one.
            CoroutineContinuation it = CoroutineIntrinsics.interceptContinuation($this$resumeCancellable);
            SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
            CancellableResumeKt.resumeCancellableWithDefaults(it, SuccessOrFailure.constructorimpl(UnitValue.INSTANCE), null, 2, null);

        } catch (Throwable e) {

            CoroutineStartersKt.resumeWithException(fatalCompletion, e);

        }

    }

    public static final <T> void startCoroutine(Transformer<? super CoroutineContinuation<? super T>, ? extends Object> $this$startCoroutine, CoroutineContinuation<? super T> completion) {


        try {

            // The function and its completion are joined into one continuation here, which is then
            // intercepted and resumed with Unit to run the body.
            CoroutineContinuation it = CoroutineIntrinsics.createUnintercepted($this$startCoroutine, completion);
            CoroutineContinuation it2 = CoroutineIntrinsics.interceptContinuation(it);
            SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
            CancellableResumeKt.resumeCancellableWithDefaults(it2, SuccessOrFailure.constructorimpl(UnitValue.INSTANCE), null, 2, null);

        } catch (Throwable e) {

            CoroutineStartersKt.resumeWithException(completion, e);

        }

    }

    public static final <R, T> void startCoroutineCancellable(BiTransformer<? super R, ? super CoroutineContinuation<? super T>, ? extends Object> $this$startCoroutineCancellable, R r, CoroutineContinuation<? super T> fatalCompletion, Transformer<? super Throwable, UnitValue> onCancellation) {

        try {

            // The receiver r is bound into the continuation, and onCancellation is handed to the
            // resume call rather than to creation.
            CoroutineContinuation it = CoroutineIntrinsics.createUninterceptedWithReceiver($this$startCoroutineCancellable, r, fatalCompletion);
            CoroutineContinuation it2 = CoroutineIntrinsics.interceptContinuation(it);
            SuccessOrFailure.Companion companion = SuccessOrFailure.Companion;
            CancellableResumeKt.resumeCancellableWith(it2, SuccessOrFailure.constructorimpl(UnitValue.INSTANCE), onCancellation);


        } catch (Throwable e) {

            CoroutineStartersKt.resumeWithException(fatalCompletion, e);

        }

    }

    // Passes a null onCancellation when bit 4 of mask is set.
    public static void startCoroutineCancellableWithDefaults(BiTransformer function, Object receiver, CoroutineContinuation completion, Transformer onCancellation, int mask, Object unused) {
        startCoroutineCancellable(function, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
