/*
 * Builds the app's dependency graph by hand: the Builder collects the modules, the constructor
 * hands them to initialize, and getSourceFlow returns AppServices from the last provider created.
 * Some providers are wrapped with SingletonProvider.of, while the nested provider classes call an
 * ApplicationComponent method on every get and fail with a message if it returns null. initialize
 * must assign providers in dependency order, since later factories receive the earlier provider
 * fields as arguments.
 */
package unnamed;

import android.app.Application;

import java.util.Map;

@SuppressWarnings("ALL")
public final class DaggerAppComponent implements SourceProvider {
  public DependencyProvider<AppConfig> appConfigProvider;

  public DependencyProvider<Map<String, DependencyProvider<MetricsHolder>>> serviceMapProvider;
  public DependencyProvider<Application> applicationProvider;
  public DependencyProvider<SyncManager> syncManagerProvider;
  public DependencyProvider<LocalRepository> localRepositoryProvider;
  public DependencyProvider<PreferenceStore> preferenceStoreProvider;
  public DependencyProvider<NetworkHelper> networkHelperProvider;
  public DependencyProvider<AnalyticsTracker> analyticsTrackerProvider;
  public DependencyProvider<ViewSlideAnimator> viewSlideAnimatorProvider;
  public DependencyProvider<AppServices> appServicesProvider;

  public DaggerAppComponent(ValueHolder appModuleParam, DataModule dataModuleParam,
      ApplicationComponent utilModuleParam) {
    initialize(appModuleParam, dataModuleParam, utilModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(
      final ValueHolder appModuleParam,
      final DataModule dataModuleParam,
      final ApplicationComponent utilModuleParam) {
    // Order matters: localRepositoryProvider reads applicationProvider and syncManagerProvider,
    // preferenceStoreProvider reads localRepositoryProvider, and appServicesProvider reads most
    // fields, so each must already be assigned.
    this.appConfigProvider =
        SingletonProvider.of(ValueModule.provideValue(appModuleParam));
    this.serviceMapProvider = new ServiceMapProvider(utilModuleParam);
    this.applicationProvider = new ApplicationProvider(utilModuleParam);
    this.syncManagerProvider = SingletonProvider.of(SyncModule.provideSyncManager());
    this.localRepositoryProvider = SingletonProvider.of(RepositoryModule.provideRepository(dataModuleParam, applicationProvider, syncManagerProvider));
    this.preferenceStoreProvider = SingletonProvider.of(PreferenceModule.providePreferenceStore(localRepositoryProvider));
    this.networkHelperProvider = new NetworkHelperProvider(utilModuleParam);
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(utilModuleParam);
    this.viewSlideAnimatorProvider = SingletonProvider.of(ViewSlideAnimatorFactory.getInstance());
    // DispatcherModule.provideDispatcher is called twice, supplying two separate dispatcher
    // arguments to AppServicesFactory.create.
    this.appServicesProvider = SingletonProvider.of(AppServicesFactory.create(appConfigProvider, serviceMapProvider, preferenceStoreProvider, DispatcherModule.provideDispatcher(), DispatcherModule.provideDispatcher(), networkHelperProvider, applicationProvider, analyticsTrackerProvider, viewSlideAnimatorProvider));
  }

  @Override
  public AppServices getSourceFlow() {
    // Each call goes through appServicesProvider.get rather than a cached field.
    return appServicesProvider.get();
  }

  /**
   * There is no setter for dataModule; when the field is still null, build supplies a default
   * DataModule.
   */
  public static final class Builder {
    public ValueHolder appModule;
    public DataModule dataModule;
    public ApplicationComponent utilModule;

    public Builder() {
    }

    /**
     * Null modules are rejected at set time, and the builder is returned for chaining.
     */
    public Builder setAppModule(ValueHolder appModule) {
      this.appModule = DaggerPreconditions.requireNonNull(appModule);
      return this;
    }

    public Builder setUtilModule(ApplicationComponent utilModule) {
      this.utilModule = DaggerPreconditions.requireNonNull(utilModule);
      return this;
    }

    public SourceProvider build() {
      // build checks that appModule and utilModule were set before constructing the component.
      DaggerPreconditions.checkSet(appModule, ValueHolder.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      DaggerPreconditions.checkSet(utilModule, ApplicationComponent.class);
      return new DaggerAppComponent(appModule, dataModule, utilModule);
    }
  }

  /**
   * Fetches the map from module.getProviders on each get, failing with a message when it is null.
   */
  public static class ServiceMapProvider implements DependencyProvider<Map<String, DependencyProvider<MetricsHolder>>> {
    public final ApplicationComponent module;

    public ServiceMapProvider(ApplicationComponent module) {
        this.module = module;
      }

    @Override
    public Map<String, DependencyProvider<MetricsHolder>> get() {
      return DaggerPreconditions.requireNonNullWithMessage(module.getProviders(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static class ApplicationProvider implements DependencyProvider<Application> {
    public final ApplicationComponent module;

    public ApplicationProvider(ApplicationComponent module) {
        this.module = module;
      }

    @Override
    public Application get() {
      return DaggerPreconditions.requireNonNullWithMessage(module.getApplication(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its value comes from module.getPreferences, not from a tracker-named method.
   */
  public static class AnalyticsTrackerProvider implements DependencyProvider<AnalyticsTracker> {
    public final ApplicationComponent module;

    public AnalyticsTrackerProvider(ApplicationComponent module) {
        this.module = module;
      }

    @Override
    public AnalyticsTracker get() {
      return DaggerPreconditions.requireNonNullWithMessage(module.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its value comes from module.getDispatcher on each get.
   */
  public static class NetworkHelperProvider implements DependencyProvider<NetworkHelper> {
    public final ApplicationComponent module;

    public NetworkHelperProvider(ApplicationComponent module) {
        this.module = module;
      }

    @Override
    public NetworkHelper get() {
      return DaggerPreconditions.requireNonNullWithMessage(module.getDispatcher(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
