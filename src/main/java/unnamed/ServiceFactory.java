/*
 * Builds a JobInfoScheduler from the context, event store and config and returns it as a
 * JobScheduler.
 */
package unnamed;

import android.content.Context;

public abstract class ServiceFactory {
    public static JobScheduler createDataProvider(Context context, EventStore eventStore,
                                                   SchedulerConfig config, ApiService apiService) {
        return new JobInfoScheduler(context, eventStore, config);
    }
}
