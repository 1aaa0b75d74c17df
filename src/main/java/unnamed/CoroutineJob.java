/*
 * Extends BaseJob with access to the CancellationException associated with the job.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends BaseJob {
    public CancellationException getCancellationException();
}
