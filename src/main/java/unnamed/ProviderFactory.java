/*
 * Builds TransactionSyncManager instances for injection from a ProtoFileCache provider and an
 * ApiClient provider. Each get() call pulls fresh values from both providers and constructs a new
 * manager, so this factory caches nothing; newInstance lets callers build one directly from ready
 * objects.
 */
package unnamed;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<TransactionSyncManager> {
  public final Provider<ProtoFileCache> sourceProvider;

  public final Provider<ApiClient> helperProvider;

  public ProviderFactory(Provider<ProtoFileCache> sourceProvider,
      Provider<ApiClient> helperProvider) {
    this.sourceProvider = sourceProvider;
    this.helperProvider = helperProvider;
  }

  public static ProviderFactory create(Provider<ProtoFileCache> sourceProvider,
      Provider<ApiClient> helperProvider) {
    return new ProviderFactory(sourceProvider, helperProvider);
  }

  public static TransactionSyncManager newInstance(ProtoFileCache protoFileCache, ApiClient apiClient) {
    return new TransactionSyncManager(protoFileCache, apiClient);
  }

  @Override
  public TransactionSyncManager get() {
    return newInstance(sourceProvider.get(), helperProvider.get());
  }
}
