/*
 * Builds and holds an object graph. The Builder collects five modules, the constructor stores two
 * of them and calls initialize, and initialize wires one Provider per type. Leaf providers come
 * from module factory methods or from the nested pass-through classes, which ask ComponentModule
 * for one object on every get. Composite providers take the providers they depend on as arguments,
 * so initialize must assign each dependency before the line that passes it on. getFactory reads
 * the top of the graph, the AppConfig provider.
 */
package unnamed;

import android.app.Application;

public final class AppComponent2 implements AppComponent {
    /**
     * Each Provider field starts null and is set by initialize, which the constructor calls. The
     * fields are public and not final, so code holding the component can replace them.
     */
    public Provider<ObjectLoader> sessionProvider;
    public Provider<EventListener> eventListenerProvider;
    public Provider<NonNullValue> nonNullValueProvider;
    public Provider<SyncCoordinator> syncCoordinatorProvider;
    public Provider<SettingsStore> settingsStoreProvider;
    public Provider<Metadata> metadataProvider;
    public Provider<RemoteService.Builder> remoteServiceBuilderProvider;
    public Provider<MetadataCache> metadataCacheProvider;
    public Provider<BaseActivityBase> baseActivityBaseProvider;
    /**
     * Two providers share the Annotation<String> type and are told apart only by field. This one
     * is filled from getPrimaryString and secondaryStringProvider from getSecondaryString.
     */
    public Provider<Annotation<String>> primaryStringProvider;
    public Provider<Annotation<String>> secondaryStringProvider;
    public Provider<Application> applicationProvider;
    public Provider<AppStorage> appStorageProvider;
    public Provider<BaseActivity> baseActivityProvider;
    public Provider<MetadataStore> metadataStoreProvider;
    public Provider<UserEventStorage> userEventStorageProvider;
    public Provider<TransactionSyncManager> transactionSyncManagerProvider;
    public Provider<DurationRecord> durationRecordProvider;
    public Provider<ReloadHandler> reloadHandlerProvider;
    public Provider<IdTokenProvider> idTokenProvider;
    public Provider<EligibleCampaignRepository> eligibleCampaignRepositoryProvider;
    public Provider<RootModule> rootModuleProvider;
    public Provider<TaskRepository> taskRepositoryProvider;
    public Provider<ObservatoryBus> observatoryBusProvider;
    public Provider<BaseActivity2> baseActivity2Provider;
    public Provider<SplashSelector> splashSelectorProvider;
    public Provider<WrappedDialog> wrappedDialogProvider;
    public Provider<ApiClient> apiClientProvider;
    public Provider<AppConfig> appConfigProvider;
    /**
     * The ComponentModule passed as dataModuleParam; initialize also gives each pass-through
     * provider its own reference to this same object.
     */
    public final ComponentModule component;
    public final AppModule appModule;

    /**
     * Assigns every Provider field in dependency order. Note that dataModuleParam is the
     * ComponentModule and sessionModuleParam is the ObjectLoader.
     */
    public final void initialize(final AppModule appModuleParam, final NetworkModule networkModuleParam, final ComponentModule dataModuleParam, final RootModule rootModuleParam, final ObjectLoader sessionModuleParam) {

        this.primaryStringProvider = new StringProvider(dataModuleParam);
        this.secondaryStringProvider = new StringSetProvider(dataModuleParam);
        this.eligibleCampaignRepositoryProvider = new EligibleCampaignRepositoryProvider(dataModuleParam);
        this.apiClientProvider = new ApiClientProvider(dataModuleParam);
        this.baseActivityBaseProvider = new BaseActivityBaseProvider(dataModuleParam);
        this.metadataProvider = MetadataModule.create(networkModuleParam);
        // Needs baseActivityBaseProvider and metadataProvider from the lines above; moving this
        // line earlier would pass null fields into CacheModule.create.
        this.remoteServiceBuilderProvider = DoubleCheck.provider(CacheModule.create(networkModuleParam, baseActivityBaseProvider, metadataProvider));
        // The RemoteService.Builder provider feeds ApiModule, whose result becomes the
        // MetadataCache provider that the BaseActivity2 factory then takes.
        this.metadataCacheProvider = DoubleCheck.provider(ApiModule.create(remoteServiceBuilderProvider));
        this.applicationProvider = new ApplicationProvider(dataModuleParam);
        this.appStorageProvider = new AppStorageProvider(dataModuleParam);
        // BaseActivity2 depends on the app module, the MetadataCache chain, and the Application
        // and AppStorage pass-throughs assigned just above.
        this.baseActivity2Provider = DoubleCheck.provider(BaseActivity2Factory.create(appModuleParam, metadataCacheProvider, applicationProvider, appStorageProvider));
        this.baseActivityProvider = new BaseActivityProvider(dataModuleParam);
        this.metadataStoreProvider = new MetadataStoreProvider(dataModuleParam);
        this.userEventStorageProvider = new UserEventStorageProvider(dataModuleParam);
        this.transactionSyncManagerProvider = new TransactionSyncManagerProvider(dataModuleParam);
        this.durationRecordProvider = new DurationRecordProvider(dataModuleParam);
        // appDependencyProvider and moduleValueProvider are declared after initialize but assigned
        // here. appDependencyProvider must come first because ModuleValueFactory and the
        // ReloadHandler factory both take it.
        this.appDependencyProvider = AppDataModule.create(appModuleParam);
        this.moduleValueProvider = ModuleValueFactory.create(appModuleParam, appDependencyProvider);
        this.idTokenProvider = ModuleProvidesFactory2.create(appModuleParam);
        this.splashSelectorProvider = new SplashSelectorProvider(dataModuleParam);
        // ReloadHandler needs appDependencyProvider and splashSelectorProvider, both assigned just
        // before.
        this.reloadHandlerProvider = ModuleProvidesFactory.create(appModuleParam, appDependencyProvider, splashSelectorProvider);
        // RootFactory.create is used again for sessionProvider with the ObjectLoader module; here
        // it takes the RootModule.
        this.rootModuleProvider = RootFactory.create(rootModuleParam);
        // TaskRepository takes fourteen providers, all of which must already be assigned. It is
        // wrapped by DoubleCheck.provider, as are the RemoteService.Builder, MetadataCache,
        // BaseActivity2, WrappedDialog and AppConfig providers.
        this.taskRepositoryProvider = DoubleCheck.provider(SyncModule.create(primaryStringProvider, secondaryStringProvider, eligibleCampaignRepositoryProvider, apiClientProvider, baseActivity2Provider, baseActivityProvider, metadataStoreProvider, userEventStorageProvider, transactionSyncManagerProvider, durationRecordProvider, moduleValueProvider, idTokenProvider, reloadHandlerProvider, rootModuleProvider));
        this.observatoryBusProvider = new ObservatoryBusProvider(dataModuleParam);
        this.eventListenerProvider = EventModule.create(appModuleParam);
        // Must be set before the WrappedDialog provider, which takes it.
        this.sessionProvider = RootFactory.create(sessionModuleParam);
        this.nonNullValueProvider = new NonNullValueProvider(dataModuleParam);
        this.settingsStoreProvider = new SettingsStoreProvider(dataModuleParam);
        // WrappedDialog combines the event listener, session, NonNullValue, IdToken, ApiClient and
        // SettingsStore providers. The SyncCoordinator factory below needs it.
        this.wrappedDialogProvider = DoubleCheck.provider(PresenterModule.create(eventListenerProvider, sessionProvider, nonNullValueProvider, idTokenProvider, apiClientProvider, settingsStoreProvider));
        // Not wrapped with DoubleCheck, unlike the WrappedDialog provider it consumes.
        this.syncCoordinatorProvider = SyncCoordinatorFactory.create(userEventStorageProvider, apiClientProvider, metadataStoreProvider, transactionSyncManagerProvider, eligibleCampaignRepositoryProvider, durationRecordProvider, wrappedDialogProvider, reloadHandlerProvider);
        // Assigned last because AppConfig depends on TaskRepository, ObservatoryBus,
        // ReloadHandler, IdToken, SyncCoordinator and SettingsStore, which are all wired above.
        this.appConfigProvider = DoubleCheck.provider(CompositeFactory.create(taskRepositoryProvider, observatoryBusProvider, reloadHandlerProvider, idTokenProvider, syncCoordinatorProvider, settingsStoreProvider));
    }

    public Provider<AppDependency> appDependencyProvider;
    public Provider<ModuleValue> moduleValueProvider;

    /**
     * Each call returns a new, independent Builder typed as AppComponent.Builder.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Calls get on the AppConfig provider on every call; whether the same instance comes back is
     * up to DoubleCheck.provider.
     */
    @Override
    public AppConfig getFactory() {
        return appConfigProvider.get();
    }

    /**
     * Stores the ComponentModule and AppModule in final fields before initialize runs. The
     * network, root and session modules go only to initialize and are not kept.
     */
    public AppComponent2(final AppModule appModuleParam, final NetworkModule networkModuleParam, final ComponentModule dataModuleParam, final RootModule rootModuleParam, final ObjectLoader sessionModuleParam) {
        this.component = dataModuleParam;
        this.appModule = appModuleParam;
        initialize(appModuleParam, networkModuleParam, dataModuleParam, rootModuleParam, sessionModuleParam);
    }
    /**
     * Collects the five modules. Each setter passes its value through
     * Preconditions2.requireNonNull and returns this for chaining, and build checks that all five
     * were set.
     */
    public static final class Builder implements AppComponent.Builder {
        public RootModule rootModule;

        public AppModule appModule;

        public NetworkModule networkModule;

        public ComponentModule dataModule;

        public ObjectLoader sessionModule;

        @Override
        public Builder setRootModule(final RootModule value) {
            this.rootModule = Preconditions2.requireNonNull(value);
            return this;
        }

        @Override
        public Builder setAppModule(final AppModule value) {
            this.appModule = Preconditions2.requireNonNull(value);
            return this;
        }

        @Override
        public Builder networkModule(final NetworkModule value) {
            this.networkModule = Preconditions2.requireNonNull(value);
            return this;
        }

        @Override
        public Builder sessionModule(final ObjectLoader value) {
            this.sessionModule = Preconditions2.requireNonNull(value);
            return this;
        }

        @Override
        public Builder dataModule(final ComponentModule value) {
            this.dataModule = Preconditions2.requireNonNull(value);
            return this;
        }

        @Override
        public AppComponent build() {
            // Checks run in root, app, network, data, session order, each reporting a missing
            // module by its class before any provider is built.
            Preconditions2.checkBuilderRequirement(rootModule, RootModule.class);
            Preconditions2.checkBuilderRequirement(appModule, AppModule.class);
            Preconditions2.checkBuilderRequirement(networkModule, NetworkModule.class);
            Preconditions2.checkBuilderRequirement(dataModule, ComponentModule.class);
            Preconditions2.checkBuilderRequirement(sessionModule, ObjectLoader.class);
            // The constructor's parameter order is app, network, data, root, session, which
            // differs from the order the checks run in.
            return new AppComponent2(appModule, networkModule, dataModule, rootModule, sessionModule);
        }
    }
    /**
     * Each nested provider class has this shape: it keeps the ComponentModule and, on each get,
     * calls one getter and passes the result through Preconditions2.checkNotNull with a fixed
     * message.
     */
    public static class SettingsStoreProvider implements Provider<SettingsStore> {
        public final ComponentModule component;

        public SettingsStoreProvider(final ComponentModule component) {
            this.component = component;
        }
        /**
         * Nothing is cached here; every get calls getSettingsStore again.
         */
        @Override
        public SettingsStore get() {
            return Preconditions2.checkNotNull(component.getSettingsStore(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class NonNullValueProvider implements Provider<NonNullValue> {
        public final ComponentModule component;

        public NonNullValueProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public NonNullValue get() {
            return Preconditions2.checkNotNull(component.getNonNullValue(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class ObservatoryBusProvider implements Provider<ObservatoryBus> {
        public final ComponentModule component;

        public ObservatoryBusProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public ObservatoryBus get() {
            return Preconditions2.checkNotNull(component.getObservatoryBus(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class SplashSelectorProvider implements Provider<SplashSelector> {
        public final ComponentModule component;

        public SplashSelectorProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public SplashSelector get() {
            return Preconditions2.checkNotNull(component.getSplashSelector(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class DurationRecordProvider implements Provider<DurationRecord> {
        public final ComponentModule component;

        public DurationRecordProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public DurationRecord get() {
            return Preconditions2.checkNotNull(component.getDurationRecord(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class TransactionSyncManagerProvider implements Provider<TransactionSyncManager> {
        public final ComponentModule component;

        public TransactionSyncManagerProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public TransactionSyncManager get() {
            return Preconditions2.checkNotNull(component.getTransactionSyncManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class UserEventStorageProvider implements Provider<UserEventStorage> {
        public final ComponentModule component;

        public UserEventStorageProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public UserEventStorage get() {
            return Preconditions2.checkNotNull(component.getUserEventStorage(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class MetadataStoreProvider implements Provider<MetadataStore> {
        public final ComponentModule component;

        public MetadataStoreProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public MetadataStore get() {
            return Preconditions2.checkNotNull(component.getMetadataStore(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class BaseActivityProvider implements Provider<BaseActivity> {
        public final ComponentModule component;

        public BaseActivityProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public BaseActivity get() {
            return Preconditions2.checkNotNull(component.getBaseActivity(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class AppStorageProvider implements Provider<AppStorage> {
        public final ComponentModule component;

        public AppStorageProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public AppStorage get() {
            return Preconditions2.checkNotNull(component.getAppStorage(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class ApplicationProvider implements Provider<Application> {
        public final ComponentModule component;

        public ApplicationProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public Application get() {
            return Preconditions2.checkNotNull(component.getApplication(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class BaseActivityBaseProvider implements Provider<BaseActivityBase> {
        public final ComponentModule component;

        public BaseActivityBaseProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public BaseActivityBase get() {
            return Preconditions2.checkNotNull(component.getBaseActivityBase(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class ApiClientProvider implements Provider<ApiClient> {
        public final ComponentModule component;

        public ApiClientProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public ApiClient get() {
            return Preconditions2.checkNotNull(component.getApiClient(), "Cannot return null from a non-@Nullable component method");
        }
    }
    public static class EligibleCampaignRepositoryProvider implements Provider<EligibleCampaignRepository> {
        public final ComponentModule component;

        public EligibleCampaignRepositoryProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public EligibleCampaignRepository get() {
            return Preconditions2.checkNotNull(component.getEligibleCampaignRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }
    /**
     * Shares the Annotation<String> type with StringProvider, but reads getSecondaryString and
     * backs secondaryStringProvider.
     */
    public static class StringSetProvider implements Provider<Annotation<String>> {
        public final ComponentModule component;

        public StringSetProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public Annotation<String> get() {
            return Preconditions2.checkNotNull(component.getSecondaryString(), "Cannot return null from a non-@Nullable component method");
        }
    }
    /**
     * Reads getPrimaryString and backs primaryStringProvider.
     */
    public static class StringProvider implements Provider<Annotation<String>> {
        public final ComponentModule component;

        public StringProvider(final ComponentModule component) {
            this.component = component;
        }
        @Override
        public Annotation<String> get() {
            return Preconditions2.checkNotNull(component.getPrimaryString(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
