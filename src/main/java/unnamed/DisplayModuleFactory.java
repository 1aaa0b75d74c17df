/*
 * Dependency-injection factory that builds a DisplayConfig by handing DisplayModule the
 * DisplayMetrics from another provider. get fetches metrics and passes them to provideConfig,
 * which checks the config for null.
 */
package unnamed;

import android.util.DisplayMetrics;

public final class DisplayModuleFactory implements DependencyProvider {
    public final DisplayModule module;

    public final DependencyProvider<DisplayMetrics> metricsProvider;

    public DisplayModuleFactory(DisplayModule module, DependencyProvider<DisplayMetrics> metricsProvider) {
        this.module = module;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public DisplayConfig get() {
        // Metrics are pulled from the provider on every call; nothing is cached here.
        return provideConfig(module, metricsProvider.get());
    }

    public static DisplayModuleFactory create(DisplayModule module, DependencyProvider<DisplayMetrics> metricsProvider) {
        return new DisplayModuleFactory(module, metricsProvider);
    }

    public static DisplayConfig provideConfig(DisplayModule instance, DisplayMetrics metrics) {
        // The module's result goes through checkNotNull with this message, which guards against a
        // null config.
        return ProvidesChecks.checkNotNull(
                instance.provideDisplayConfig(metrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
