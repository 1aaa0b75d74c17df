/*
 * Factory that builds an AppSchedulers from three Scheduler3 providers. create only wraps the
 * providers. newInstance builds directly from ready Scheduler3 values. Each get call builds a new
 * AppSchedulers.
 */
package unnamed;

public final class TripleProviderFactory implements Factory<AppSchedulers> {
  public final DependencyProvider<Scheduler3> providerA;
  public final DependencyProvider<Scheduler3> providerB;
  public final DependencyProvider<Scheduler3> providerC;

  public TripleProviderFactory(
      DependencyProvider<Scheduler3> providerA,
      DependencyProvider<Scheduler3> providerB,
      DependencyProvider<Scheduler3> providerC) {
    this.providerA = providerA;
    this.providerB = providerB;
    this.providerC = providerC;
  }

  public static TripleProviderFactory create(
      DependencyProvider<Scheduler3> providerA,
      DependencyProvider<Scheduler3> providerB,
      DependencyProvider<Scheduler3> providerC) {
    return new TripleProviderFactory(providerA, providerB, providerC);
  }

  public static AppSchedulers newInstance(
      Scheduler3 providerA, Scheduler3 providerB, Scheduler3 providerC) {
    return new AppSchedulers(providerA, providerB, providerC);
  }

  @Override
  public AppSchedulers get() {
    // Asks each provider once, in A, B, C order, and passes the values positionally to the
    // AppSchedulers constructor.
    return newInstance(providerA.get(), providerB.get(), providerC.get());
  }
}
