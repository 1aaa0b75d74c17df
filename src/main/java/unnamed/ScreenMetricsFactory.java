/*
 * Supplies a MetricsHolder on each get by passing DisplayMetrics from metricsProvider to the
 * module's provideScreen, with no caching. The static provideScreen checks the module's result
 * with requireNonNullWithMessage; create is the same as calling the constructor.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class ScreenMetricsFactory implements DependencyProvider {
  public final AppModule3 module;

  public final DependencyProvider<DisplayMetrics> metricsProvider;

  public ScreenMetricsFactory(AppModule3 module,
      DependencyProvider<DisplayMetrics> metricsProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public MetricsHolder get() {
    return provideScreen(module, metricsProvider.get());
  }

  public static ScreenMetricsFactory create(AppModule3 module,
      DependencyProvider<DisplayMetrics> metricsProvider) {
    return new ScreenMetricsFactory(module, metricsProvider);
  }

  public static MetricsHolder provideScreen(AppModule3 instance, DisplayMetrics metrics) {
    return DaggerPreconditions.requireNonNullWithMessage(instance.provideScreen(metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
