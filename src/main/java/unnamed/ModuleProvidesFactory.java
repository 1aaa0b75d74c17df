/*
 * Factory for DataCollectionHelper instances, built from an AppModule and two dependency
 * providers. Each get call reads fresh values from both providers and passes them to
 * provideInstance. provideInstance builds the helper with the module's createUseCase and passes
 * the result through a not-null check. The static create method only wraps the constructor.
 */
package unnamed;

public final class ModuleProvidesFactory implements InstanceFactory<DataCollectionHelper> {
  public final AppModule module;
  public final DependencyProvider<AppDependency> providerOne;
  public final DependencyProvider<DataRepository> providerTwo;

  public ModuleProvidesFactory(AppModule module, DependencyProvider<AppDependency> providerOne, DependencyProvider<DataRepository> providerTwo) {
    this.module = module;
    this.providerOne = providerOne;
    this.providerTwo = providerTwo;
  }

  public static ModuleProvidesFactory create(AppModule module, DependencyProvider<AppDependency> providerOne, DependencyProvider<DataRepository> providerTwo) {
    return new ModuleProvidesFactory(module, providerOne, providerTwo);
  }

  public static DataCollectionHelper provideInstance(AppModule module, AppDependency providerOne, DataRepository providerTwo) {
      return Preconditions2.checkNotNull(module.createUseCase(providerOne, providerTwo), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DataCollectionHelper get() {
      // Both providers are read on every call, and nothing is cached here, so each call builds a
      // new use case.
      return provideInstance(module, this.providerOne.get(), this.providerTwo.get());
  }
}
