/*
 * Provider that builds a MetricsHolder from the module and the display metrics. Each get takes
 * DisplayMetrics from metricsProvider and calls provideMetrics, which rejects a null result from
 * the module with a message.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class MetricsFactory implements DependencyProvider<MetricsHolder> {
    public final AppModule3 module;
    public final DependencyProvider<DisplayMetrics> metricsProvider;

    public MetricsFactory(AppModule3 module, DependencyProvider<DisplayMetrics> metricsProvider) {
        this.module = module;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public MetricsHolder get() {
        return provideMetrics(module, metricsProvider.get());
    }

    public static MetricsFactory create(AppModule3 module, DependencyProvider<DisplayMetrics> metricsProvider) {
        return new MetricsFactory(module, metricsProvider);
    }

    public static MetricsHolder provideMetrics(AppModule3 instance, DisplayMetrics metrics) {
        return DaggerPreconditions.requireNonNullWithMessage(instance.provideMetricsHolder(metrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
