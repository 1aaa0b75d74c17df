package unnamed;

public final class ModuleFactory implements Factory<CoreService> {
  public final CoreModule module;

  public final Provider2<CoreDependency> p;

  public ModuleFactory(CoreModule module, Provider2<CoreDependency> p) {
    this.module = module;
    this.p = p;
  }

  @Override
  public CoreService get() {
    // The dependency is fetched from its provider on each get().
    return provideCoreService(module, p.get());
  }

  public static ModuleFactory create(CoreModule module, Provider2<CoreDependency> p) {
    return new ModuleFactory(module, p);
  }

  public static CoreService provideCoreService(CoreModule instance, CoreDependency p) {
    // A null service from the module fails here instead of surfacing later in a consumer.
    return ProvidesPreconditions.checkNotNull(instance.createCoreService(p), "Cannot return null from a non-@Nullable @Provides method");
  }
}
