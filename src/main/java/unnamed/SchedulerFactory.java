/*
 * Supplies a Scheduler3 on each get() call by asking the wrapped TooltipModule through the static
 * provide(), which passes the module's result through Preconditions2.checkNotNull with a message
 * about null returns.
 */
package unnamed;

public final class SchedulerFactory implements Factory<Scheduler3> {
  public final TooltipModule provider;

  public SchedulerFactory(TooltipModule provider) {
    this.provider = provider;
  }

  public static SchedulerFactory create(TooltipModule provider) {
    return new SchedulerFactory(provider);
  }

  public static Scheduler3 provide(TooltipModule instance) {
    return Preconditions2.checkNotNull(instance.provideScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Scheduler3 get() {
    return provide(provider);
  }
}
