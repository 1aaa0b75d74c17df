/*
 * Builds and holds the application's object graph. The builder supplies default modules or
 * requires the storage, data and network ones. The constructor stores the API module and limiter
 * factory and calls initialize, which wires each provider field from module factories and passes
 * earlier providers into later ones. Accessor methods then return objects by calling get on these
 * fields, except apiClient and durationRecord, which call static factory methods with the stored
 * modules on every request. Provider fields are assigned only during construction, so before
 * initialize finishes they are null.
 */
package unnamed;

import android.app.Application;

public final class AppComponent implements AppComponentBase {
    /**
     * Kept after construction because apiClient and durationRecord read these at call time instead
     * of going through a provider field.
     */
    public final ApiModule apiModule;
    public final LimiterFactory limiterFactory;

    /**
     * All of these public, non-final provider fields are assigned in initialize, and the accessors
     * below read them at call time.
     */
    public Provider<Application> applicationProvider;
    public Provider<AppContextHolder> appContextHolderProvider;
    public Provider<String> stringProvider;
    public Provider<BaseActivityBase> provideBaseUrlProvider;
    public Provider<Scheduler2> schedulerProvider;
    public Provider<Scheduler2> schedulerProvider2;
    public Provider<Scheduler2> schedulerProvider3;
    public Provider<TripleProviderFactory> tripleProviderFactoryProvider;
    public Provider<ResultSingle<String>> resultStringProvider;
    public Provider<ResultSingle<String>> listenerProvider;
    public Provider<ListenerHolder> listenerHolderProvider;
    public Provider<NetworkSource> networkSourceProvider;
    public Provider<AppContextSource> appContextProvider;
    public Provider<ResultSingle<String>> resultStringProvider2;
    public Provider<DataRepository> dataRepositoryProvider;
    public Provider<ProtoFileCache> protoFileCacheProvider;
    public Provider<ApiClient> apiClientProvider;
    public Provider<EligibleCampaignRepository> eligibleCampaignRepositoryProvider;
    public Provider<ProtoFileCache> protoFileCacheProvider2;
    public Provider<CacheClient> cacheClientProvider;
    public Provider<CacheManager> cacheManagerProvider;
    public Provider<ProtoFileCache> protoFileCacheProvider3;
    public Provider<TransactionSyncManager> transactionSyncManagerProvider;
    public Provider<SettingsStore> settingsStoreProvider;

    /**
     * The two stored fields are set before initialize runs, but initialize reads only its
     * parameters, so this order matters only to later accessor calls.
     */
    public AppComponent(ContextModule contextModule, TooltipModule tooltipModule, StorageModule storageModule, StringResultModule stringResultModule, DataModule dataModule, AppModule appModule, ProtoFileCacheModule protoFileCacheModule, ApiModule apiModule, LimiterFactory limiterFactory, NetworkModule networkModule) {
        this.apiModule = apiModule;
        this.limiterFactory = limiterFactory;
        initialize(contextModule, tooltipModule, storageModule, stringResultModule, dataModule, appModule, protoFileCacheModule, apiModule, limiterFactory, networkModule);
    }

    /**
     * Returns a fresh builder; see Builder.build for which modules get defaults and which must be
     * supplied.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assignment order matters because each factory receives provider fields assigned above it.
     * For example, appContextHolderProvider needs applicationProvider, and resultStringProvider2
     * needs appContextProvider, which in turn needs networkSourceProvider. Moving a line above its
     * inputs would pass a still-null field.
     */
    public final void initialize(ContextModule contextModule, TooltipModule tooltipModule, StorageModule storageModule, StringResultModule stringResultModule, DataModule dataModule, AppModule appModule, ProtoFileCacheModule protoFileCacheModule, ApiModule apiModule, LimiterFactory limiterFactory, NetworkModule networkModule) {
        this.applicationProvider = ScopedProvider.of(StorageModuleApplicationFactory.create(storageModule));
        this.appContextHolderProvider = ScopedProvider.of(AppContextHolderFactory.create(this.applicationProvider));
        this.stringProvider = ScopedProvider.of(ContextModuleStringFactory.create(contextModule));
        this.provideBaseUrlProvider = ScopedProvider.of(ContextModuleBaseActivityFactory.create(contextModule, this.stringProvider));
        this.schedulerProvider = ScopedProvider.of(FirstSchedulerFactory.create(tooltipModule));
        this.schedulerProvider2 = ScopedProvider.of(SecondSchedulerFactory.create(tooltipModule));
        // The chained assignment stores the third scheduler provider both in the field and in a
        // raw-typed local, which is then passed with the other two to the triple factory.
        Provider thirdScheduler = this.schedulerProvider3 = ScopedProvider.of(ThirdSchedulerFactory.create(tooltipModule));
        this.tripleProviderFactoryProvider = ScopedProvider.of(TripleProviderFactoryCreator.create(this.schedulerProvider, this.schedulerProvider2, thirdScheduler));
        this.resultStringProvider = ScopedProvider.of(StringResultModuleFactory.create(stringResultModule, this.applicationProvider));
        this.listenerProvider = ScopedProvider.of(DataModuleResultFactory.create(dataModule));
        this.listenerHolderProvider = ScopedProvider.of(DataModuleListenerHolderFactory.create(dataModule));
        this.networkSourceProvider = ScopedProvider.of(NetworkModuleSourceFactory.create(networkModule));
        this.appContextProvider = ScopedProvider.of(AppModuleContextSourceFactory.create(appModule, this.networkSourceProvider));
        this.resultStringProvider2 = ScopedProvider.of(AppModuleResultFactory.create(appModule, this.appContextProvider));
        this.dataRepositoryProvider = ScopedProvider.of(NetworkModuleDataRepositoryFactory.create(networkModule));
        // Three proto file caches come from separate factories of the same module, each given the
        // application provider; the first feeds the campaign repository, the second the cache
        // client and the third the transaction sync manager.
        this.protoFileCacheProvider = ScopedProvider.of(FirstProtoFileCacheFactory.create(protoFileCacheModule, this.applicationProvider));
        // The API client factory is not wrapped in ScopedProvider. The same factory object becomes
        // apiClientProvider, is handed to the campaign repository factory here, and reaches the
        // transaction sync factory below through the field.
        ApiModuleClientFactory apiClientFactory = ApiModuleClientFactory.create(apiModule);
        this.apiClientProvider = apiClientFactory;
        this.eligibleCampaignRepositoryProvider = ScopedProvider.of(EligibleCampaignRepositoryFactory.create(this.protoFileCacheProvider, this.applicationProvider, apiClientFactory));
        this.protoFileCacheProvider2 = ScopedProvider.of(SecondProtoFileCacheFactory.create(protoFileCacheModule, this.applicationProvider));
        this.cacheClientProvider = ScopedProvider.of(CacheClientFactory.create(this.protoFileCacheProvider2));
        this.cacheManagerProvider = ScopedProvider.of(CacheManagerFactory.create());
        this.protoFileCacheProvider3 = ScopedProvider.of(ThirdProtoFileCacheFactory.create(protoFileCacheModule, this.applicationProvider));
        this.transactionSyncManagerProvider = ScopedProvider.of(TransactionSyncManagerFactory.create(this.protoFileCacheProvider3, this.apiClientProvider));
        this.settingsStoreProvider = ScopedProvider.of(StorageModuleSettingsStoreFactory.create(storageModule));
    }

    @Override
    public Application application() {
        return this.applicationProvider.get();
    }

    @Override
    public AppContextHolder appContextHolder() {
        return this.appContextHolderProvider.get();
    }

    @Override
    public AppContextSource appContextSource() {
        // The context source comes from the app module combined with the network source provider
        // assigned earlier.
        return this.appContextProvider.get();
    }

    @Override
    public CacheClient cacheClient() {
        return this.cacheClientProvider.get();
    }

    @Override
    public TripleProviderFactory tripleProviderFactory() {
        return this.tripleProviderFactoryProvider.get();
    }

    @Override
    public ListenerHolder listenerHolder() {
        return this.listenerHolderProvider.get();
    }

    /**
     * Calls ServiceProviderFactory.create with the stored limiter factory on each call rather than
     * reading a provider field.
     */
    @Override
    public DurationRecord durationRecord() {
        return ServiceProviderFactory.create(this.limiterFactory);
    }

    /**
     * Reads listenerProvider, the DataModule-based result, not resultStringProvider, which
     * stringResult uses.
     */
    @Override
    public ResultSingle<String> dataModuleStringResult() {
        return this.listenerProvider.get();
    }

    @Override
    public DataRepository dataRepository() {
        return this.dataRepositoryProvider.get();
    }

    @Override
    public SettingsStore settingsStore() {
        return this.settingsStoreProvider.get();
    }

    /**
     * Bypasses apiClientProvider and calls the static provider method with the stored module on
     * each call.
     */
    @Override
    public ApiClient apiClient() {
        return ApiModuleClientFactory.provideApiClient(this.apiModule);
    }

    @Override
    public ResultSingle<String> stringResult() {
        return this.resultStringProvider.get();
    }

    @Override
    public BaseActivityBase baseActivityBase() {
        // provideBaseUrlProvider holds the object built from the context module and its string
        // provider.
        return this.provideBaseUrlProvider.get();
    }

    @Override
    public EligibleCampaignRepository eligibleCampaignRepository() {
        return this.eligibleCampaignRepositoryProvider.get();
    }

    @Override
    public NetworkSource networkSource() {
        return this.networkSourceProvider.get();
    }

    @Override
    public TransactionSyncManager transactionSyncManager() {
        return this.transactionSyncManagerProvider.get();
    }

    public static final class Builder {
        public ApiModule apiModule;
        public ContextModule contextModule;
        public TooltipModule tooltipModule;
        public AppModule appModule;
        public NetworkModule networkModule;
        public StringResultModule stringResultModule;
        public LimiterFactory limiterFactory;
        public StorageModule storageModule;
        public DataModule dataModule;
        public ProtoFileCacheModule protoFileCacheModule;

        public Builder() {
        }

        /**
         * Seven modules get a new default instance when unset. storageModule, dataModule and
         * networkModule have no default and go through checkBuilderRequirement, so they must be
         * set through their setters before build.
         */
        public AppComponentBase build() {
            if (this.contextModule == null) {
                this.contextModule = new ContextModule();
            }
            if (this.tooltipModule == null) {
                this.tooltipModule = new TooltipModule();
            }
            Preconditions2.checkBuilderRequirement(this.storageModule, StorageModule.class);
            if (this.stringResultModule == null) {
                this.stringResultModule = new StringResultModule();
            }
            Preconditions2.checkBuilderRequirement(this.dataModule, DataModule.class);
            if (this.appModule == null) {
                this.appModule = new AppModule();
            }
            if (this.protoFileCacheModule == null) {
                this.protoFileCacheModule = new ProtoFileCacheModule();
            }
            if (this.apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (this.limiterFactory == null) {
                this.limiterFactory = new LimiterFactory();
            }
            Preconditions2.checkBuilderRequirement(this.networkModule, NetworkModule.class);
            // Builder fields are passed in the constructor's parameter order, which differs from
            // their declaration order here.
            return new AppComponent(this.contextModule, this.tooltipModule, this.storageModule, this.stringResultModule, this.dataModule, this.appModule, this.protoFileCacheModule, this.apiModule, this.limiterFactory, this.networkModule);
        }

        /**
         * Each setter rejects null through checkNotNull and returns this for chaining. Only these
         * four modules have setters; the others can be set only through their public fields.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions2.checkNotNull(appModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions2.checkNotNull(networkModule);
            return this;
        }

        public Builder storageModule(StorageModule storageModule) {
            this.storageModule = Preconditions2.checkNotNull(storageModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions2.checkNotNull(dataModule);
            return this;
        }
    }
}
