/*
 * A provider that returns a DisplayMetrics from AppModule3.provideDisplayMetrics, asking
 * applicationProvider for the Application on every get() call. provideDisplayMetrics throws with a
 * message if the module returns null, so callers never get null.
 */
package unnamed;

import android.app.Application;
import android.util.DisplayMetrics;

public final class DisplayMetricsFactory2 implements DependencyProvider {
  public final AppModule3 module;

  public final DependencyProvider<Application> applicationProvider;

  public DisplayMetricsFactory2(AppModule3 module,
      DependencyProvider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DisplayMetrics get() {
    return provideDisplayMetrics(module, applicationProvider.get());
  }

  public static DisplayMetricsFactory2 create(AppModule3 module,
      DependencyProvider<Application> applicationProvider) {
    return new DisplayMetricsFactory2(module, applicationProvider);
  }

  public static DisplayMetrics provideDisplayMetrics(AppModule3 instance,
      Application application) {
    return DaggerPreconditions.requireNonNullWithMessage(instance.provideDisplayMetrics(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
