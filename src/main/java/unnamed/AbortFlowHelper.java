package unnamed;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class AbortFlowHelper {
    // Rethrows the exception unless it was raised for the given owner
    public static final void checkOwnership(AbortFlowException exception, j92<?> owner) {
        // Compared by reference, so a different owner object that is equal to this one still
        // rethrows.
        if (exception.d != owner) throw exception;
    }
}
