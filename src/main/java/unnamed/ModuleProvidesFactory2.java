/*
 * Factory whose get calls provideNonNull on the stored module each time, returning the module's
 * getSettingsStore result after a Preconditions2.checkNotNull call with a null-return message;
 * nothing is cached here.
 */
package unnamed;

public final class ModuleProvidesFactory2 implements Factory<IdTokenProvider> {
    public final AppModule provider;

    public ModuleProvidesFactory2(AppModule instance) {
        this.provider = instance;
    }

    public static ModuleProvidesFactory2 create(AppModule instance) {
        return new ModuleProvidesFactory2(instance);
    }

    public static IdTokenProvider provideNonNull(AppModule handler) {
        return Preconditions2.checkNotNull(handler.getSettingsStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IdTokenProvider get() {
        return ModuleProvidesFactory2.provideNonNull(provider);
    }
}
