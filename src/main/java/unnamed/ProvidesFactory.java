/*
 * A dependency-injection style factory that produces a WorkScheduler. It holds four providers. On
 * each get it pulls a value from each one and passes them to ServiceFactory.createDataProvider. A
 * null result is rejected. Nothing is cached here, so every get call runs creation again.
 */
package unnamed;

import android.content.Context;

public final class ProvidesFactory implements TypedDataSource<WorkScheduler> {
    public final DependencyProvider<Context> contextProvider;
    public final DependencyProvider<EventStore> eventStoreProvider;
    public final DependencyProvider<SchedulerConfig> configProvider;
    public final DependencyProvider<ApiService> apiServiceProvider;

    /**
     * The providers are only stored; none is queried until get runs.
     */
    public ProvidesFactory(DependencyProvider<Context> contextProvider, DependencyProvider<EventStore> eventStoreProvider, DependencyProvider<SchedulerConfig> configProvider, DependencyProvider<ApiService> apiServiceProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    /**
     * Equivalent to the constructor, offered as a static entry point for wiring code.
     */
    public static ProvidesFactory create(DependencyProvider<Context> contextProvider, DependencyProvider<EventStore> eventStoreProvider, DependencyProvider<SchedulerConfig> configProvider, DependencyProvider<ApiService> apiServiceProvider) {
        return new ProvidesFactory(contextProvider, eventStoreProvider, configProvider, apiServiceProvider);
    }

    /**
     * Usable without a factory instance. The result goes through Preconditions.checkNotNull with a
     * message saying null may not be returned.
     */
    public static WorkScheduler provideInstance(Context context, EventStore eventStore, SchedulerConfig config, ApiService apiService) {
        return Preconditions.checkNotNull(ServiceFactory.createDataProvider(context, eventStore, config, apiService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // Providers are queried in parameter order on every call: context, event store, config,
        // then API service.
        return provideInstance(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.apiServiceProvider.get());
    }
}
