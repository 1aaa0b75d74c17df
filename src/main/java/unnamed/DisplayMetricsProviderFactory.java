/*
 * Supplies a MetricsHolder by asking the module to build one from DisplayMetrics. Each get call
 * resolves the metrics provider again and passes the result to provideValue. The static create and
 * provideValue methods give the same construction without needing an instance.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DisplayMetricsProviderFactory implements DependencyProvider {
  public final AppModule3 module;

  public final DependencyProvider<DisplayMetrics> metricsProvider;

  public DisplayMetricsProviderFactory(AppModule3 module,
      DependencyProvider<DisplayMetrics> metricsProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public MetricsHolder get() {
    return provideValue(module, metricsProvider.get());
  }

  public static DisplayMetricsProviderFactory create(AppModule3 module,
      DependencyProvider<DisplayMetrics> metricsProvider) {
    return new DisplayMetricsProviderFactory(module, metricsProvider);
  }

  public static MetricsHolder provideValue(AppModule3 module, DisplayMetrics metrics) {
    // The module's result goes through requireNonNullWithMessage, so a provides method that
    // returns null is reported with this message instead of being handed on.
    return DaggerPreconditions.requireNonNullWithMessage(module.provideMetricsHolder(metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
