/*
 * Provider that hands out the RemoteConfigManager from a RemoteConfigModule; get and create
 * delegate to the static methods.
 */
package unnamed;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements DependencyProvider {
  public final RemoteConfigModule module;

  public RemoteConfigManagerFactory(RemoteConfigModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigManager get() {
    return providesRemoteConfigManager(module);
  }

  public static RemoteConfigManagerFactory create(RemoteConfigModule module) {
    return new RemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager providesRemoteConfigManager(RemoteConfigModule instance) {
    // The module's result goes through checkNotNullWithMessage with a message naming the
    // non-nullable provides method.
    return FirebasePerfPreconditions.checkNotNullWithMessage(instance.remoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
