/*
 * Calls ProvidesModule.provide on every get, with no caching, and passes the result through
 * DaggerPreconditions.requireNonNullWithMessage with a message about a null @Provides result.
 */
package unnamed;

public final class ModuleProvidesFactory3 implements DependencyProvider {
  public final ProvidesModule module;

  public ModuleProvidesFactory3(ProvidesModule module) {
    this.module = module;
  }

  @Override
  public ItemData get() {
    return proxyProvide(module);
  }

  public static ModuleProvidesFactory3 create(
      ProvidesModule module) {
    return new ModuleProvidesFactory3(module);
  }

  public static ItemData proxyProvide(ProvidesModule instance) {
    return DaggerPreconditions.requireNonNullWithMessage(
        instance.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
