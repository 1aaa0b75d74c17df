/*
 * Accepts an event and then, on the background executor, finds the backend named by the context,
 * lets it decorate the event, stores the result and schedules a job for it. The store-and-schedule
 * step runs through sequentialExecutor.runGuarded. Both success and failure are reported through
 * the callback's onError, with null meaning success. That call happens on the background thread,
 * not the caller's. A backend name with no registered backend is reported as an
 * IllegalArgumentException.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class TransportScheduler implements EventSender {
    public static final Logger logger;
    public final Executor backgroundExecutor;
    public final ItemProvider backendRegistry;
    public final JobScheduler jobScheduler;
    public final EventStore eventStore;
    public final GuardedExecutor sequentialExecutor;

    static {
        // The logger is named after TransportRuntime rather than this class, so its messages
        // appear under that name.
        logger = Logger.getLogger(TransportRuntime.class.getName());
    }

    public TransportScheduler(Executor executor, ItemProvider backendRegistry, JobScheduler jobScheduler, EventStore eventStore, GuardedExecutor guardedExecutor) {
        super();
        this.backgroundExecutor = executor;
        this.backendRegistry = backendRegistry;
        this.jobScheduler = jobScheduler;
        this.eventStore = eventStore;
        this.sequentialExecutor = guardedExecutor;
    }

    private Object persistEvent(TransportContext context, RequestMetadata event) {
        this.eventStore.createEntry(context, event);
        // The entry is stored before the job is scheduled for the same context.
        this.jobScheduler.schedule(context, 1);
        return null;
    }

    private void sendInBackground(TransportContext context, ErrorListener callback, RequestMetadata request) {
        try {
            TransportBackend backend = this.backendRegistry.get(context.getBackendName());
            // An unknown backend ends the send here with an error callback, and nothing is stored.
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", context.getBackendName());
                logger.warning(message);
                callback.onError(new IllegalArgumentException(message));
                return;
            }
            RequestMetadata requestMetadata = backend.decorate(request);
            this.sequentialExecutor.runGuarded(() -> persistEvent(context, requestMetadata));
            // Reached only after runGuarded returns without throwing; null reports success to the
            // callback.
            callback.onError(null);
        } catch (Exception e) {
            // Any exception from lookup, decoration or storage is logged and passed to the
            // callback instead of escaping the executor.
            logger.warning("Error scheduling event " + e.getMessage());
            callback.onError(e);
        }
    }

    @Override
    public void send(TransportContext context, RequestMetadata event, ErrorListener callback) {
        // Returns at once. All the work and the callback happen later on backgroundExecutor.
        this.backgroundExecutor.execute(() -> sendInBackground(context, callback, event));
    }
}
