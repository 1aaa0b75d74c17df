/*
 * Each get call asks the module for a new MetricsHolder. If the module returns null, the call
 * fails with the given message instead of handing on null.
 */
package unnamed;

public final class ProvidesFactory2 implements DependencyProvider {
    public final MetricsModule module;

    public ProvidesFactory2(MetricsModule module) {
        this.module = module;
    }

    @Override
    public MetricsHolder get() {
        return provideNonNull(this.module);
    }

    public static ProvidesFactory2 create(MetricsModule module) {
        return new ProvidesFactory2(module);
    }

    public static MetricsHolder provideNonNull(MetricsModule instance) {
        return DaggerPreconditions.requireNonNullWithMessage(instance.provideMetricsHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
