/*
 * Dependency-injection provider that builds a MetricsComponent from a MetricsModule and the
 * DisplayMetrics supplied by another provider. The static provideMetricsComponent does the work,
 * and a null component is rejected with the provides-method message.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DisplayMetricsFactory implements DependencyProvider {
  public final MetricsModule module;
  public final DependencyProvider<DisplayMetrics> metricsProvider;

  public DisplayMetricsFactory(MetricsModule module,
      DependencyProvider<DisplayMetrics> metricsProvider) {this.module = module;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public MetricsComponent get() {
    // Each call fetches the metrics again and calls module.createMetricsComponent again.
    return provideMetricsComponent(module, metricsProvider.get());
  }

  public static DisplayMetricsFactory create(MetricsModule module,
      DependencyProvider<DisplayMetrics> metricsProvider) {
    return new DisplayMetricsFactory(module, metricsProvider);
  }

  public static MetricsComponent provideMetricsComponent(MetricsModule instance, DisplayMetrics metrics) {
    return Preconditions2.checkNotNull(instance.createMetricsComponent(metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
