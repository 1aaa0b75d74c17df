/*
 * Resumes a continuation with a result. A jk1 is handed off in one of two ways: through g.G0, or
 * onto the current cw1's X0 queue, in both cases after storing its computed state in i and setting
 * f to 1. Otherwise it is resumed on the spot inside a section that the cw1 opens with a1(true)
 * and closes with L0(true). Any other continuation simply gets b(result).
 * resumeCancellableWithDefault clears onCancellation when bit 2 of mask is set, then delegates.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellableResumeKt {
    public static final jr6 UNDEFINED = new jr6("UNDEFINED");
    public static final jr6 REUSABLE_CLAIMED = new jr6("REUSABLE_CLAIMED");

    public static final jr6 getUNDEFINED() {
        return UNDEFINED;
    }

    public static final <T> void resumeCancellableWith(dq0<? super T> continuation, Object result, hg2<? super Throwable, ib7> onCancellation) {
        if (continuation instanceof jk1) {
            jk1 dispatchedContinuation = (jk1) continuation;
            boolean cancelled = false;
            // toState combines the result with onCancellation and is what gets stored for a
            // deferred resume; the inline path below passes the raw result to b instead.
            Object toState = ej0.c(result, onCancellation);
            if (dispatchedContinuation.g.I0(dispatchedContinuation.getContext())) {
                dispatchedContinuation.i = toState;
                dispatchedContinuation.f = 1;
                dispatchedContinuation.g.G0(dispatchedContinuation.getContext(), dispatchedContinuation);
                return;
            }
            cw1 eventLoop$common = vv6.a.b();
            // When f1() is true the continuation is queued with X0 rather than run in this call.
            if (eventLoop$common.f1()) {
                dispatchedContinuation.i = toState;
                dispatchedContinuation.f = 1;
                eventLoop$common.X0(dispatchedContinuation);
                return;
            }
            eventLoop$common.a1(true);
            try {
                oj3 parentHandle = dispatchedContinuation.getContext().g(oj3.c);
                // If the context holds an oj3 whose d() is false, its CancellationException goes
                // to c together with toState. The continuation is then resumed with a failed
                // result wrapping that exception instead of the value.
                if (parentHandle != null && !parentHandle.d()) {
                    CancellationException cancellationException = parentHandle.q();
                    dispatchedContinuation.c(toState, cancellationException);
                    sp5.a companion = sp5.d;
                    dispatchedContinuation.b(sp5.a(wq5.a(cancellationException)));
                    cancelled = true;
                }
                if (!cancelled) {
                    dq0 continuation2 = dispatchedContinuation.h;
                    Object obj = dispatchedContinuation.j;
                    rq0 context = continuation2.getContext();
                    // sv6.c installs the continuation's value j for this context; the finally
                    // block restores it unless an eb7 was created and its O0() returns false.
                    Object updateThreadContext = sv6.c(context, obj);
                    eb7 undispatchedCoroutine = null;
                    if (updateThreadContext != sv6.a_4) {
                        undispatchedCoroutine = sq0.g(continuation2, context, updateThreadContext);
                    }
                    try {
                        continuation2.b(result);
                        ib7 unitValue = ib7.a;
                    } finally {
                        if (undispatchedCoroutine == null || undispatchedCoroutine.O0()) {
                            sv6.a(context, updateThreadContext);
                        }
                    }
                }
                // Run the event loop until there are no more unconfined events
                while (eventLoop$common.r1()) {
                }
            } catch (Throwable th) {
                // Anything thrown by the inline resume goes to m. If m itself throws, L0(true)
                // still runs before the rethrow, so every exit after a1(true) is matched by one
                // L0(true).
                try {
                    dispatchedContinuation.m(th, null);
                } catch (Throwable th2) {
                    eventLoop$common.L0(true);
                    throw th2;
                }
            }
            eventLoop$common.L0(true);
            return;
        }
        continuation.b(result);
    }

    public static void resumeCancellableWithDefault(dq0 continuation, Object result, hg2 onCancellation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            onCancellation = null;
        }
        resumeCancellableWith(continuation, result, onCancellation);
    }
}
