/*
 * Builds a ProvidedService by calling AppModule.provideService with a dependency taken from
 * valueProvider. The constructor and create only store the module and the provider; provideValue
 * does the work. It passes the result, with a message about non-null @Provides methods, to k15.c
 * and returns what that gives back.
 */
package unnamed;

/**
 * @see AppModule
 */
public final class ModuleValueFactory implements b12<ProvidedService> {

    public final AppModule module;
    public final f55<AppDependency> valueProvider;

    public ModuleValueFactory(AppModule module, f55<AppDependency> valueProvider) {
        this.module = module;
        this.valueProvider = valueProvider;
    }

    public static ModuleValueFactory create(AppModule module, f55<AppDependency> valueProvider) {
        return new ModuleValueFactory(module, valueProvider);
    }

    public static ProvidedService provideValue(AppModule module, AppDependency value) {
        return k15.c(module.provideService(value), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProvidedService get() {
        // A new dependency is fetched from valueProvider on every call, and nothing is cached
        // here.
        return provideValue(module, valueProvider.get());
    }
}
