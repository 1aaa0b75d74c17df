/*
 * Dependency factory for a ProtoFileCache. Each get() takes the Application from its provider and
 * asks the module for the service. The result is passed through Preconditions2.checkNotNull along
 * with a message about null returns.
 */
package unnamed;

import android.app.Application;

public final class ServiceFactory3 implements Factory<ProtoFileCache> {
  public final ServiceModule module;

  public final DependencyProvider<Application> applicationProvider;

  public ServiceFactory3(ServiceModule module, DependencyProvider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProtoFileCache get() {
    // Nothing is cached here, so every call asks the module again.
    return provideService(module, applicationProvider.get());
  }

  public static ServiceFactory3 create(ServiceModule module,
      DependencyProvider<Application> applicationProvider) {
    return new ServiceFactory3(module, applicationProvider);
  }

  /**
   * Being static, this lets callers obtain the service without creating a factory.
   */
  public static ProtoFileCache provideService(ServiceModule module, Application application) {
    return Preconditions2.checkNotNull(module.provideService(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
