/*
 * Dependency-injection factory for AppConfig. It holds six providers, one per constructor
 * argument, and create() and the constructor only store them. Each get() asks every provider for a
 * value and builds a new AppConfig through newInstance, so no provider is called before the first
 * get().
 */
package unnamed;

public final class CompositeFactory implements Factory<AppConfig> {
   public final DependencyProvider<ConfigSource> provider1;
   public final DependencyProvider<ListenerHolder> provider2;
   public final DependencyProvider<DataCollectionHelper> provider3;
   public final DependencyProvider<IdTokenProvider> provider4;
   public final DependencyProvider<ConfigCache> provider5;
   public final DependencyProvider<SettingsStore> provider6;

   public CompositeFactory(DependencyProvider<ConfigSource> provider1, DependencyProvider<ListenerHolder> provider2, DependencyProvider<DataCollectionHelper> provider3, DependencyProvider<IdTokenProvider> provider4, DependencyProvider<ConfigCache> provider5, DependencyProvider<SettingsStore> provider6) {
      this.provider1 = provider1;
      this.provider2 = provider2;
      this.provider3 = provider3;
      this.provider4 = provider4;
      this.provider5 = provider5;
      this.provider6 = provider6;
   }

   public static CompositeFactory create(DependencyProvider<ConfigSource> provider1, DependencyProvider<ListenerHolder> provider2, DependencyProvider<DataCollectionHelper> provider3, DependencyProvider<IdTokenProvider> provider4, DependencyProvider<ConfigCache> provider5, DependencyProvider<SettingsStore> provider6) {
      return new CompositeFactory(provider1, provider2, provider3, provider4, provider5, provider6);
   }

   /**
    * Static so a caller that already has the six values can build an AppConfig without any
    * providers.
    */
   public static AppConfig newInstance(ConfigSource configSource, ListenerHolder listenerHolder, DataCollectionHelper dataCollectionHelper, IdTokenProvider idTokenProvider, ConfigCache configCache, SettingsStore settingsStore) {
      return new AppConfig(configSource, listenerHolder, dataCollectionHelper, idTokenProvider, configCache, settingsStore);
   }

   @Override
   public AppConfig get() {
      // Java evaluates the arguments left to right, so providers are called in order from
      // provider1 to provider6 on each get(). Every call yields a new AppConfig.
      return newInstance(this.provider1.get(), this.provider2.get(), this.provider3.get(), this.provider4.get(), this.provider5.get(), this.provider6.get());
   }
}
