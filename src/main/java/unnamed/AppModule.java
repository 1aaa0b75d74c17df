/*
 * Holds a data store, an ID-token provider and an API client given once at construction, and
 * builds view models, helpers and repositories around them. Every factory that needs the data
 * store hands out this same instance, so the objects it builds share that state. The token
 * provider is only exposed through its field and getter and is never passed to a factory.
 */
package unnamed;

import android.app.Application;

public class AppModule {
    public final DataStore dataStore;
    public final IdTokenProvider settingsStore;
    public final ApiClient apiClient;

    public AppModule(
            DataStore dataStore,
            IdTokenProvider settingsStore,
            ApiClient apiClient
    ) {
        this.dataStore = dataStore;
        this.settingsStore = settingsStore;
        this.apiClient = apiClient;
    }

    public ViewModelImpl createViewModel(
            DependencyProvider<ReportRepository> repository,
            Application application,
            AppContextHolder applicationContext
    ) {
        return new ViewModelImpl(repository, dataStore, application, apiClient, applicationContext);
    }

    public DataCollectionHelper createUseCase(
            AppDependency repository,
            DataRepository dataRepository
    ) {
        return new DataCollectionHelper(dataStore, repository, dataRepository);
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public IdTokenProvider getSettingsStore() {
        return settingsStore;
    }

    public AppDependency createRepository() {
        return new AppDependency(dataStore);
    }

    /**
     * Wraps whatever repository the caller passes in; it does not call createRepository itself.
     */
    public ProvidedService createCachedRepository(AppDependency repository) {
        return new ProvidedService(repository);
    }
}
