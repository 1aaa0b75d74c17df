/*
 * Declares a request call that takes a request, an executor and an outcome receiver; both the
 * constructor and that call throw RuntimeException.
 */
package unnamed;

import android.os.OutcomeReceiver;

import java.util.concurrent.Executor;

public final class OutcomeRequester {
    public OutcomeRequester() {
        throw new RuntimeException("Stub!");
    }

    public void request(OutcomeRequest request, Executor executor, OutcomeReceiver<OutcomeResult, Exception> callback) {
        throw new RuntimeException("Stub!");
    }
}
