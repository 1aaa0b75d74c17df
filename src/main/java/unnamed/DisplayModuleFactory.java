package unnamed;

import android.util.DisplayMetrics;

public final class DisplayModuleFactory implements Provider2 {
    public final DisplayModule module;

    public final Provider2<DisplayMetrics> metricsProvider;

    public DisplayModuleFactory(DisplayModule module, Provider2<DisplayMetrics> metricsProvider) {
        this.module = module;
        this.metricsProvider = metricsProvider;
    }

    @Override
    public DisplayConfig get() {
        // The metrics are fetched on every get, so each call builds a new config.
        return provideConfig(module, metricsProvider.get());
    }

    public static DisplayModuleFactory create(DisplayModule module, Provider2<DisplayMetrics> metricsProvider) {
        return new DisplayModuleFactory(module, metricsProvider);
    }

    public static DisplayConfig provideConfig(DisplayModule instance, DisplayMetrics metrics) {
        // Turns a null config from the module into an exception.
        return ProvidesChecks.checkNotNull(
                instance.provideDisplayConfig(metrics), "Cannot return null from a non-@Nullable @Provides method");
    }
}
