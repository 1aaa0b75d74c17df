/*
 * Builds AppServices on demand from nine dependency providers, one for each constructor argument.
 * The constructor and create only store the providers, so nothing is resolved until get runs. get
 * then calls every provider's get and hands the results to provideServices, which passes them by
 * position to the AppServices constructor. Because get always calls new, each call returns a
 * separate AppServices instance.
 */
package unnamed;

import android.app.Application;

import java.util.Map;

/**
 * [AppServicesFactory] creates AppServices instances from the values of its providers.
 */
public final class AppServicesFactory implements DependencyProvider<AppServices> {
    public final DependencyProvider<AppConfig> repositoryProvider;
    /**
     * The map's values are themselves providers, so they are passed through unresolved and no
     * MetricsHolder is produced while AppServices is built.
     */
    public final DependencyProvider<Map<String, DependencyProvider<MetricsHolder>>> interceptorsProvider;
    public final DependencyProvider<PreferenceStore> preferenceProvider;
    /**
     * The I/O and main dispatchers share the type TaskDispatcher, so the compiler cannot catch a
     * swap between this field and the next; their order must match the AppServices constructor.
     */
    public final DependencyProvider<TaskDispatcher> ioDispatcherProvider;
    public final DependencyProvider<TaskDispatcher> mainDispatcherProvider;
    public final DependencyProvider<NetworkHelper> networkHelperProvider;
    public final DependencyProvider<Application> applicationProvider;
    public final DependencyProvider<AnalyticsTracker> analyticsProvider;
    public final DependencyProvider<ViewSlideAnimator> syncManagerProvider;

    public AppServicesFactory(
            DependencyProvider<AppConfig> repositoryProvider,
            DependencyProvider<Map<String, DependencyProvider<MetricsHolder>>> interceptorsProvider,
            DependencyProvider<PreferenceStore> preferenceProvider,
            DependencyProvider<TaskDispatcher> ioDispatcherProvider,
            DependencyProvider<TaskDispatcher> mainDispatcherProvider,
            DependencyProvider<NetworkHelper> networkHelperProvider,
            DependencyProvider<Application> applicationProvider,
            DependencyProvider<AnalyticsTracker> analyticsProvider,
            DependencyProvider<ViewSlideAnimator> syncManagerProvider) {

        this.repositoryProvider = repositoryProvider;
        this.interceptorsProvider = interceptorsProvider;
        this.preferenceProvider = preferenceProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.applicationProvider = applicationProvider;
        this.analyticsProvider = analyticsProvider;
        this.syncManagerProvider = syncManagerProvider;
    }

    /**
     * Static equivalent of the constructor; its arguments follow the same order as the fields,
     * including io before main.
     */
    public static AppServicesFactory create(
            DependencyProvider<AppConfig> repositoryProvider,
            DependencyProvider<Map<String, DependencyProvider<MetricsHolder>>> interceptorsProvider,
            DependencyProvider<PreferenceStore> preferenceProvider,
            DependencyProvider<TaskDispatcher> ioProvider,
            DependencyProvider<TaskDispatcher> mainProvider,
            DependencyProvider<NetworkHelper> networkHelperProvider,
            DependencyProvider<Application> applicationProvider,
            DependencyProvider<AnalyticsTracker> analyticsProvider,
            DependencyProvider<ViewSlideAnimator> syncManagerProvider) {

        return new AppServicesFactory(
                repositoryProvider,
                interceptorsProvider,
                preferenceProvider,
                ioProvider,
                mainProvider,
                networkHelperProvider,
                applicationProvider,
                analyticsProvider,
                syncManagerProvider
        );
    }

    /**
     * Builds AppServices from values that are already resolved, so it works without any providers;
     * each argument is passed on unchanged and in the same position.
     */
    public static AppServices provideServices(
            AppConfig repository,
            Map<String, DependencyProvider<MetricsHolder>> interceptors,
            PreferenceStore preferenceStore,
            TaskDispatcher ioDispatcher,
            TaskDispatcher mainDispatcher,
            NetworkHelper networkHelper,
            Application application,
            AnalyticsTracker analyticsTracker,
            ViewSlideAnimator syncManager) {

        return new AppServices(
                repository,
                interceptors,
                preferenceStore,
                ioDispatcher,
                mainDispatcher,
                networkHelper,
                application,
                analyticsTracker,
                syncManager
        );
    }

    @Override
    public AppServices get() {
        // Each provider is asked once per call, in field order; if any provider throws, the
        // exception propagates and no AppServices is built.
        return provideServices(
                repositoryProvider.get(),
                interceptorsProvider.get(),
                preferenceProvider.get(),
                ioDispatcherProvider.get(),
                mainDispatcherProvider.get(),
                networkHelperProvider.get(),
                applicationProvider.get(),
                analyticsProvider.get(),
                syncManagerProvider.get()
        );
    }
}
