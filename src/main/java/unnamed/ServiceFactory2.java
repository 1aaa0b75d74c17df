package unnamed;

/**
 * Builds a new TransportRuntime on every get(), pulling each dependency from its provider at that
 * moment.
 */
public final class ServiceFactory2 implements TypedDataSource<TransportRuntime> {
    public final Provider2<ApiService> firstServiceProvider;
    public final Provider2<ApiService> secondServiceProvider;
    public final Provider2<EventSender> eventSenderProvider;
    public final Provider2<PreferencesStore> preferencesStoreProvider;
    public final Provider2<ClockSource> clockSourceProvider;

    /**
     * Both ApiService providers share a type, so swapping them still compiles; their order decides
     * which one goes first into TransportRuntime.
     */
    public ServiceFactory2( Provider2<ApiService> firstServiceProvider,  Provider2<ApiService> secondServiceProvider,  Provider2<EventSender> eventSenderProvider,  Provider2<PreferencesStore> preferencesStoreProvider,  Provider2<ClockSource> clockSourceProvider) {
        this.firstServiceProvider = firstServiceProvider;
        this.secondServiceProvider = secondServiceProvider;
        this.eventSenderProvider = eventSenderProvider;
        this.preferencesStoreProvider = preferencesStoreProvider;
        this.clockSourceProvider = clockSourceProvider;
    }

    public static  ServiceFactory2 create( Provider2<ApiService> firstServiceProvider,  Provider2<ApiService> secondServiceProvider,  Provider2<EventSender> eventSenderProvider,  Provider2<PreferencesStore> preferencesStoreProvider,  Provider2<ClockSource> clockSourceProvider) {
        return new ServiceFactory2(firstServiceProvider, secondServiceProvider, eventSenderProvider, preferencesStoreProvider, clockSourceProvider);
    }

    /**
     * Parameter names do not match their types; only the position counts, and it must follow the
     * TransportRuntime constructor.
     */
    public static TransportRuntime newInstance(ApiService firstService, ApiService transformRuntime, EventSender backend, PreferencesStore workScheduler, ClockSource executor) {
        return new TransportRuntime(firstService, transformRuntime, backend, workScheduler, executor);
    }

    @Override
    public TransportRuntime get() {
        // Providers are called in argument order, and nothing is cached here, so every call yields
        // fresh instances if the providers give them.
        return newInstance(firstServiceProvider.get(), secondServiceProvider.get(), eventSenderProvider.get(), preferencesStoreProvider.get(), clockSourceProvider.get());
    }
}
