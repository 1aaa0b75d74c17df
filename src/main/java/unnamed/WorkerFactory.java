package unnamed;

import java.util.concurrent.Executor;

/**
 * Builds a new TransportScheduler on each get(). Providers are resolved at get() time, not at
 * construction, so each instance gets whatever they return then.
 */
public final class WorkerFactory implements TypedDataSource<TransportScheduler> {
  public final Provider2<Executor> executorProvider;
  public final Provider2<ItemProvider> itemProviderProvider;
  public final Provider2<JobScheduler> jobSchedulerProvider;
  public final Provider2<EventStore> eventStoreProvider;
  public final Provider2<GuardedExecutor> guardedExecutorProvider;

  public WorkerFactory(
      Provider2<Executor> executorProvider,
      Provider2<ItemProvider> itemProviderProvider,
      Provider2<JobScheduler> jobSchedulerProvider,
      Provider2<EventStore> eventStoreProvider,
      Provider2<GuardedExecutor> guardedExecutorProvider) {
    this.executorProvider = executorProvider;
    this.itemProviderProvider = itemProviderProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.guardedExecutorProvider = guardedExecutorProvider;
  }

  public static WorkerFactory create(Provider2<Executor> executorProvider,
      Provider2<ItemProvider> itemProviderProvider, Provider2<JobScheduler> jobSchedulerProvider,
      Provider2<EventStore> eventStoreProvider, Provider2<GuardedExecutor> guardedExecutorProvider) {
    return new WorkerFactory(executorProvider, itemProviderProvider, jobSchedulerProvider, eventStoreProvider, guardedExecutorProvider);
  }

  /**
   * Builds from ready values and bypasses the providers. Argument order must match
   * TransportScheduler's constructor.
   */
  public static TransportScheduler newInstance(Executor executor, ItemProvider itemProvider,
      JobScheduler jobScheduler, EventStore eventStore, GuardedExecutor guardedExecutor) {
    return new TransportScheduler(executor, itemProvider, jobScheduler, eventStore, guardedExecutor);
  }

  @Override
  public TransportScheduler get() {
    // All five providers are queried on every call, in constructor order.
    return newInstance(executorProvider.get(), itemProviderProvider.get(), jobSchedulerProvider.get(), eventStoreProvider.get(), guardedExecutorProvider.get());
  }
}
