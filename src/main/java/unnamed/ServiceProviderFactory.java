/*
 * Factory that obtains a ProvidedService from ServiceModule on each get call, passing the result
 * through checkNotNull with a message for a null result.
 */
package unnamed;

public final class ServiceProviderFactory implements Factory<ProvidedService> {
    public final ServiceModule module;

    public ServiceProviderFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public ProvidedService get() {
        return provideService(module);
    }

    public static ProvidedService provideService(ServiceModule module) {
        return Preconditions.checkNotNull(module.provideService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
