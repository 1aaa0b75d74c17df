/*
 * Declares one call that enqueues work under a UUID with the given specs and returns a WorkFuture.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public interface WorkScheduler {

    WorkFuture<Void> enqueueWork(Context appContext,
                                 UUID uuid,
                                 androidx.work.b workSpecs);

}
