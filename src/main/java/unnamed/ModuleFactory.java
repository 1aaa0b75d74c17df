/*
 * Factory that builds a CoreService on each get() by passing the CoreDependency from provider p to
 * module.createCoreService. A null result is rejected by ProvidesPreconditions.checkNotNull with
 * the provides-method message. create() is a static shortcut for the constructor.
 */
package unnamed;

public final class ModuleFactory implements Factory<CoreService> {
  public final CoreModule module;

  public final DependencyProvider<CoreDependency> p;

  public ModuleFactory(CoreModule module, DependencyProvider<CoreDependency> p) {
    this.module = module;
    this.p = p;
  }

  @Override
  public CoreService get() {
    return provideCoreService(module, p.get());
  }

  public static ModuleFactory create(CoreModule module, DependencyProvider<CoreDependency> p) {
    return new ModuleFactory(module, p);
  }

  public static CoreService provideCoreService(CoreModule instance, CoreDependency p) {
    return ProvidesPreconditions.checkNotNull(instance.createCoreService(p), "Cannot return null from a non-@Nullable @Provides method");
  }
}
