/*
 * When invoked, this handler resumes the stored continuation with a failure. The failure is built
 * from getException(), not from the throwable passed in, and invoke returns the unit value.
 */
package unnamed;

public final class ResumeWithException extends ThrowableHandler {

    public final CancellableContinuation<?> continuation;

    public ResumeWithException(CancellableContinuation<?> continuation) {
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object throwable) {
        handleThrowable((Throwable) throwable);
        return UnitValue.INSTANCE;
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        CancellableContinuation<?> value = this.continuation;
        value.resumeWith(value.asFailure(getException()));
    }

}
