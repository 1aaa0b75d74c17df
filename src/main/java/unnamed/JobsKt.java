/*
 * Static helpers that look up the ParentHandle in a coroutine context and either pass it to
 * Jobs.ensureJobActive or cancel it with an optional exception, plus child-handle creation. When
 * the context holds no handle, both lookups do nothing.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobsKt {
    public static final void cancelChildren(CoroutineContext context) {
        ParentHandle parentHandle = context.get(ParentHandle.Key);
        if (parentHandle != null) {
            Jobs.ensureJobActive(parentHandle);
        }
    }

    public static final void cancelCoroutine(CoroutineContext context, CancellationException exception) {
        ParentHandle parentHandle = context.get(ParentHandle.Key);
        if (parentHandle != null) {
            parentHandle.cancel(exception);
        }
    }

    public static final ChildHandle createChildHandle(ParentHandle parentHandle) {
        return new ChildHandleImpl(parentHandle);
    }

    /**
     * When bit 0 of the mask i is set, null replaces the given exception before delegating; obj is
     * ignored.
     */
    public static void cancelCoroutine$default(CoroutineContext coroutineContext, CancellationException cancellationException, int i, Object obj) {
        Jobs.cancelCoroutine(coroutineContext, (i & 1) != 0 ? null : cancellationException);
    }

    public static final void ensureJobActive(ParentHandle parentHandle) {
        if (!parentHandle.isActive()) {
            // The handle supplies the exception thrown once it is no longer active.
            throw parentHandle.getCancellationException();
        }
    }

    public static ChildHandle createChildHandle$default(ParentHandle parentHandle, int i, Object obj) {
        return Jobs.createChildHandle((i & 1) != 0 ? null : parentHandle);
    }
}
