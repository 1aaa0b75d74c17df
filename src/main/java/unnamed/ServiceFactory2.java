/*
 * Provider that builds a new TransportRuntime on each get(). It pulls two ApiService instances, an
 * EventSender, a PreferencesStore and a ClockSource from their own providers at that moment.
 * Nothing is cached here, so any sharing depends on how the given providers behave. create is a
 * static shortcut for the constructor, and newInstance builds a runtime from dependencies that are
 * already resolved.
 */
package unnamed;

public final class ServiceFactory2 implements TypedDataSource<TransportRuntime> {
    public final DependencyProvider<ApiService> firstServiceProvider;
    public final DependencyProvider<ApiService> secondServiceProvider;
    public final DependencyProvider<EventSender> eventSenderProvider;
    public final DependencyProvider<PreferencesStore> preferencesStoreProvider;
    public final DependencyProvider<ClockSource> clockSourceProvider;

    public ServiceFactory2( DependencyProvider<ApiService> firstServiceProvider,  DependencyProvider<ApiService> secondServiceProvider,  DependencyProvider<EventSender> eventSenderProvider,  DependencyProvider<PreferencesStore> preferencesStoreProvider,  DependencyProvider<ClockSource> clockSourceProvider) {
        this.firstServiceProvider = firstServiceProvider;
        this.secondServiceProvider = secondServiceProvider;
        this.eventSenderProvider = eventSenderProvider;
        this.preferencesStoreProvider = preferencesStoreProvider;
        this.clockSourceProvider = clockSourceProvider;
    }

    public static  ServiceFactory2 create( DependencyProvider<ApiService> firstServiceProvider,  DependencyProvider<ApiService> secondServiceProvider,  DependencyProvider<EventSender> eventSenderProvider,  DependencyProvider<PreferencesStore> preferencesStoreProvider,  DependencyProvider<ClockSource> clockSourceProvider) {
        return new ServiceFactory2(firstServiceProvider, secondServiceProvider, eventSenderProvider, preferencesStoreProvider, clockSourceProvider);
    }

    /**
     * Arguments reach TransportRuntime by position: first service, second service, event sender,
     * preferences store, clock source.
     */
    public static TransportRuntime newInstance(ApiService firstService, ApiService transformRuntime, EventSender backend, PreferencesStore workScheduler, ClockSource executor) {
        return new TransportRuntime(firstService, transformRuntime, backend, workScheduler, executor);
    }

    @Override
    public TransportRuntime get() {
        // Java evaluates the five provider calls left to right, so on every call they resolve in
        // field order.
        return newInstance(firstServiceProvider.get(), secondServiceProvider.get(), eventSenderProvider.get(), preferencesStoreProvider.get(), clockSourceProvider.get());
    }
}
