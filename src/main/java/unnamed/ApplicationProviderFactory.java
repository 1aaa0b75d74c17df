/*
 * Supplies an AppContextHolder that wraps the Application given by the injected provider, either
 * through get() or through the static create and newInstance helpers.
 */
package unnamed;

import android.app.Application;

public final class ApplicationProviderFactory implements Factory<AppContextHolder> {
    public final DependencyProvider<Application> provider;

    public ApplicationProviderFactory(DependencyProvider<Application> provider) {
        this.provider = provider;
    }

    @Override
    public AppContextHolder get() {
        // Each call asks the provider again and builds a new holder, so nothing is cached here.
        return newInstance(provider.get());
    }

    public static ApplicationProviderFactory create(DependencyProvider<Application> applicationProvider) {
        return new ApplicationProviderFactory(applicationProvider);
    }

    public static AppContextHolder newInstance(Application appContext) {
        return new AppContextHolder(appContext);
    }
}
