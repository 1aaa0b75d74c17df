package unnamed;

import android.content.Context;

/**
 * Builds a WorkScheduler from four providers. Nothing is cached here, so every get() repeats the
 * whole call.
 */
public final class ProvidesFactory implements TypedDataSource<WorkScheduler> {
    public final Provider2<Context> contextProvider;
    public final Provider2<EventStore> eventStoreProvider;
    public final Provider2<SchedulerConfig> configProvider;
    public final Provider2<ApiService> apiServiceProvider;

    public ProvidesFactory(Provider2<Context> contextProvider, Provider2<EventStore> eventStoreProvider, Provider2<SchedulerConfig> configProvider, Provider2<ApiService> apiServiceProvider) {
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    /**
     * Same as the constructor. The providers are stored, not resolved.
     */
    public static ProvidesFactory create(Provider2<Context> contextProvider, Provider2<EventStore> eventStoreProvider, Provider2<SchedulerConfig> configProvider, Provider2<ApiService> apiServiceProvider) {
        return new ProvidesFactory(contextProvider, eventStoreProvider, configProvider, apiServiceProvider);
    }

    public static WorkScheduler provideInstance(Context context, EventStore eventStore, SchedulerConfig config, ApiService apiService) {
        // A null result fails here with this message instead of being injected.
        return Preconditions.checkNotNull(ServiceFactory.createDataProvider(context, eventStore, config, apiService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WorkScheduler get() {
        // Each call reads all four providers in parameter order.
        return provideInstance(this.contextProvider.get(), this.eventStoreProvider.get(), this.configProvider.get(), this.apiServiceProvider.get());
    }
}
