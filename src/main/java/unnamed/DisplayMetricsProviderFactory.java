package unnamed;

import android.util.DisplayMetrics;

public final class DisplayMetricsProviderFactory implements Provider2 {
  public final AppModule3 module;

  public final Provider2<DisplayMetrics> metricsProvider;

  public DisplayMetricsProviderFactory(AppModule3 module,
      Provider2<DisplayMetrics> metricsProvider) {
    this.module = module;
    this.metricsProvider = metricsProvider;
  }

  @Override
  public MetricsHolder get() {
    return provideValue(module, metricsProvider.get());
  }

  public static DisplayMetricsProviderFactory create(AppModule3 module,
      Provider2<DisplayMetrics> metricsProvider) {
    return new DisplayMetricsProviderFactory(module, metricsProvider);
  }

  public static MetricsHolder provideValue(AppModule3 module, DisplayMetrics metrics) {
    return DaggerPreconditions.requireNonNullWithMessage(module.provideMetricsHolder(metrics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
