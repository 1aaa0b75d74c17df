package unnamed;

public final class CoroutineIntrinsicsKt {
    /**
     * Plain unchecked cast that returns the same object with no wrapping.
     */
    public static final <T> Continuation<T> asContinuation(Continuation<? super T> continuation) {
        return (Continuation<T>) continuation;
    }

    // Debug hook; does nothing.
    public static final void checkResumed(Continuation<?> frame) {
    }

    // Debug hook; does nothing.
    public static final void checkSuspended(Continuation<?> frame) {
    }
}
