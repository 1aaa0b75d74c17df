package unnamed;

import android.app.Application;

import java.util.Map;

/**
 * [AppServicesFactory] creates AppServices instances from the values of its providers.
 */
public final class AppServicesFactory implements Provider2<AppServices> {
    /**
     * get() calls every provider anew, so whether instances are shared is decided by the
     * providers, not here.
     */
    public final Provider2<AppConfig> repositoryProvider;
    /**
     * The map is passed through as is; its entries are not resolved here.
     */
    public final Provider2<Map<String, Provider2<MetricsHolder>>> interceptorsProvider;
    public final Provider2<PreferenceStore> preferenceProvider;
    public final Provider2<TaskDispatcher> ioDispatcherProvider;
    public final Provider2<TaskDispatcher> mainDispatcherProvider;
    public final Provider2<NetworkHelper> networkHelperProvider;
    public final Provider2<Application> applicationProvider;
    public final Provider2<AnalyticsTracker> analyticsProvider;
    public final Provider2<ViewSlideAnimator> syncManagerProvider;

    /**
     * Order must match the AppServices constructor. The two TaskDispatcher providers differ only
     * by position, so swapping io and main still compiles.
     */
    public AppServicesFactory(
            Provider2<AppConfig> repositoryProvider,
            Provider2<Map<String, Provider2<MetricsHolder>>> interceptorsProvider,
            Provider2<PreferenceStore> preferenceProvider,
            Provider2<TaskDispatcher> ioDispatcherProvider,
            Provider2<TaskDispatcher> mainDispatcherProvider,
            Provider2<NetworkHelper> networkHelperProvider,
            Provider2<Application> applicationProvider,
            Provider2<AnalyticsTracker> analyticsProvider,
            Provider2<ViewSlideAnimator> syncManagerProvider) {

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

    public static AppServicesFactory create(
            Provider2<AppConfig> repositoryProvider,
            Provider2<Map<String, Provider2<MetricsHolder>>> interceptorsProvider,
            Provider2<PreferenceStore> preferenceProvider,
            Provider2<TaskDispatcher> ioProvider,
            Provider2<TaskDispatcher> mainProvider,
            Provider2<NetworkHelper> networkHelperProvider,
            Provider2<Application> applicationProvider,
            Provider2<AnalyticsTracker> analyticsProvider,
            Provider2<ViewSlideAnimator> syncManagerProvider) {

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
     * Static so an AppServices can be built from plain values without a factory instance.
     */
    public static AppServices provideServices(
            AppConfig repository,
            Map<String, Provider2<MetricsHolder>> interceptors,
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
        // Builds a new AppServices on every call.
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
