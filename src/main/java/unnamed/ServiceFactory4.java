package unnamed;

/**
 * Builds an ApiRepository from five providers. Each get() call creates a new repository.
 */
public final class ServiceFactory4 implements TypedDataSource<ApiRepository> {
    public final Provider2<EventSource> eventProvider;
    public final Provider2<ApiService> dataProvider;
    public final Provider2<String> nameProvider;
    public final Provider2<SettingsStore> settingsProvider;
    public final Provider2<ApiService> repositoryProvider;

    public ServiceFactory4(Provider2<ApiService> provider, Provider2<ApiService> provider2, Provider2<SettingsStore> provider3, Provider2<EventSource> provider4, Provider2<String> provider5) {
        this.dataProvider = provider;
        this.repositoryProvider = provider2;
        this.settingsProvider = provider3;
        this.eventProvider = provider4;
        this.nameProvider = provider5;
    }

    public static ServiceFactory4 create(Provider2<ApiService> provider, Provider2<ApiService> provider2, Provider2<SettingsStore> provider3, Provider2<EventSource> provider4, Provider2<String> provider5) {
        return new ServiceFactory4(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Settings and events arrive as Object and are cast here. An argument of the wrong type throws
     * ClassCastException.
     */
    public static ApiRepository newInstance(ApiService apiService, ApiService apiService2, Object settings, Object events, Provider2<String> provider2) {
        return new ApiRepository(apiService, apiService2, (SettingsStore) settings, (EventSource) events, provider2);
    }

    @Override
    public ApiRepository get() {
        // Unlike the other four providers, the name provider is passed itself rather than its
        // value.
        return newInstance(this.dataProvider.get(), this.repositoryProvider.get(), this.settingsProvider.get(), this.eventProvider.get(), this.nameProvider);
    }
}
