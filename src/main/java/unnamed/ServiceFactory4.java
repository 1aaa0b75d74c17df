/*
 * Provider that builds a new ApiRepository on every get. The two ApiService values, the settings
 * store and the event source are resolved from their providers at get time. The string provider
 * itself is passed through unresolved, so the repository decides when to read the name. The
 * constructor and create only store the providers.
 */
package unnamed;

public final class ServiceFactory4 implements TypedDataSource<ApiRepository> {
    public final DependencyProvider<EventSource> eventProvider;
    public final DependencyProvider<ApiService> dataProvider;
    public final DependencyProvider<String> nameProvider;
    public final DependencyProvider<SettingsStore> settingsProvider;
    public final DependencyProvider<ApiService> repositoryProvider;

    public ServiceFactory4(DependencyProvider<ApiService> provider, DependencyProvider<ApiService> provider2, DependencyProvider<SettingsStore> provider3, DependencyProvider<EventSource> provider4, DependencyProvider<String> provider5) {
        this.dataProvider = provider;
        this.repositoryProvider = provider2;
        this.settingsProvider = provider3;
        this.eventProvider = provider4;
        this.nameProvider = provider5;
    }

    public static ServiceFactory4 create(DependencyProvider<ApiService> provider, DependencyProvider<ApiService> provider2, DependencyProvider<SettingsStore> provider3, DependencyProvider<EventSource> provider4, DependencyProvider<String> provider5) {
        return new ServiceFactory4(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Settings and events arrive typed as Object and are cast, so a value of the wrong type fails
     * with ClassCastException here.
     */
    public static ApiRepository newInstance(ApiService apiService, ApiService apiService2, Object settings, Object events, DependencyProvider<String> provider2) {
        return new ApiRepository(apiService, apiService2, (SettingsStore) settings, (EventSource) events, provider2);
    }

    @Override
    public ApiRepository get() {
        // dataProvider supplies the first ApiService and repositoryProvider the second. Whether
        // repeated calls share instances depends on the providers.
        return newInstance(this.dataProvider.get(), this.repositoryProvider.get(), this.settingsProvider.get(), this.eventProvider.get(), this.nameProvider);
    }
}
