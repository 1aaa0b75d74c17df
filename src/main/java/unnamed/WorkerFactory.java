/*
 * Supplies TransportScheduler objects from five dependency providers: executor, item provider, job
 * scheduler, event store and guarded executor. create and the constructor only store the
 * providers; get resolves all five on every call and hands the results to newInstance, which
 * builds a new TransportScheduler. newInstance can also be called directly with dependencies
 * already resolved.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class WorkerFactory implements TypedDataSource<TransportScheduler> {
  public final DependencyProvider<Executor> executorProvider;
  public final DependencyProvider<ItemProvider> itemProviderProvider;
  public final DependencyProvider<JobScheduler> jobSchedulerProvider;
  public final DependencyProvider<EventStore> eventStoreProvider;
  public final DependencyProvider<GuardedExecutor> guardedExecutorProvider;

  public WorkerFactory(
      DependencyProvider<Executor> executorProvider,
      DependencyProvider<ItemProvider> itemProviderProvider,
      DependencyProvider<JobScheduler> jobSchedulerProvider,
      DependencyProvider<EventStore> eventStoreProvider,
      DependencyProvider<GuardedExecutor> guardedExecutorProvider) {
    this.executorProvider = executorProvider;
    this.itemProviderProvider = itemProviderProvider;
    this.jobSchedulerProvider = jobSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.guardedExecutorProvider = guardedExecutorProvider;
  }

  public static WorkerFactory create(DependencyProvider<Executor> executorProvider,
      DependencyProvider<ItemProvider> itemProviderProvider, DependencyProvider<JobScheduler> jobSchedulerProvider,
      DependencyProvider<EventStore> eventStoreProvider, DependencyProvider<GuardedExecutor> guardedExecutorProvider) {
    return new WorkerFactory(executorProvider, itemProviderProvider, jobSchedulerProvider, eventStoreProvider, guardedExecutorProvider);
  }

  /**
   * Arguments go straight to the TransportScheduler constructor in the same order, so a reordering
   * there must be mirrored here and in get.
   */
  public static TransportScheduler newInstance(Executor executor, ItemProvider itemProvider,
      JobScheduler jobScheduler, EventStore eventStore, GuardedExecutor guardedExecutor) {
    return new TransportScheduler(executor, itemProvider, jobScheduler, eventStore, guardedExecutor);
  }

  @Override
  public TransportScheduler get() {
    // Providers are read left to right, executor first, each time get runs; whether they return
    // shared or new objects is up to each provider.
    return newInstance(executorProvider.get(), itemProviderProvider.get(), jobSchedulerProvider.get(), eventStoreProvider.get(), guardedExecutorProvider.get());
  }
}
