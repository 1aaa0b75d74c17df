package unnamed;

public final class CancellableHandleKt {
    /**
     * Wraps the context in a handle, adding a new job when the context has none.
     */
    public static
    final CoroutineScope wrapWithJob(final CoroutineContext context) {
        // A new job is added only when the context has no ParentHandle.KEY element. Otherwise the
        // context is used unchanged.
        return new CancellableHandleImpl(context.get(ParentHandle.KEY) == null
                ? context.plus(JobUtils.newJob(null, 1, null))
                : context);
    }

    public static
    final void releaseHandle(final CoroutineScope handle) {
        JobUtils.release(handle.getCoroutineContext());
    }
}
