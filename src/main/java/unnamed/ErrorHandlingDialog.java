/*
 * Coroutine over UnitValue that sends every error passed to onError to the context's exception
 * handlers and reports it as handled.
 */
package unnamed;

public class ErrorHandlingDialog extends AbstractCoroutine<UnitValue> {
    public ErrorHandlingDialog(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }

    @Override
    public boolean onError(Throwable throwable) {
         CoroutineExceptionHandlers.handleException(getContext(), throwable);
         return true;
    }
}
