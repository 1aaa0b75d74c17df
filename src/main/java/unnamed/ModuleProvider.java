package unnamed;

/**
 * A {@link Factory} that returns the value provided by a {@link ProviderModule}, which must not be null.
 */
public final class ModuleProvider implements Factory<NonNullValue> {

  public final ProviderModule module;

  public ModuleProvider(ProviderModule module) {
    this.module = module;
  }

  public static ModuleProvider create(ProviderModule module) {
    return new ModuleProvider(module);
  }

  public static NonNullValue provideNonNull(ProviderModule module) {
    // A null from provide() fails here with this message instead of reaching callers.
    return Preconditions2.checkNotNull(module.provide(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NonNullValue get() {
    // Asks the module on every call; nothing is cached.
    return provideNonNull(module);
  }
}
