package unnamed;

/**
 * Builds a new AppSchedulers on every get(), passing the three schedulers in A, B, C order.
 */
public final class TripleProviderFactory implements Factory<AppSchedulers> {
  public final Provider2<Scheduler3> providerA;
  public final Provider2<Scheduler3> providerB;
  public final Provider2<Scheduler3> providerC;

  public TripleProviderFactory(
      Provider2<Scheduler3> providerA,
      Provider2<Scheduler3> providerB,
      Provider2<Scheduler3> providerC) {
    this.providerA = providerA;
    this.providerB = providerB;
    this.providerC = providerC;
  }

  public static TripleProviderFactory create(
      Provider2<Scheduler3> providerA,
      Provider2<Scheduler3> providerB,
      Provider2<Scheduler3> providerC) {
    return new TripleProviderFactory(providerA, providerB, providerC);
  }

  public static AppSchedulers newInstance(
      Scheduler3 providerA, Scheduler3 providerB, Scheduler3 providerC) {
    return new AppSchedulers(providerA, providerB, providerC);
  }

  @Override
  public AppSchedulers get() {
    // Nothing is cached, so each call asks all three providers again.
    return newInstance(providerA.get(), providerB.get(), providerC.get());
  }
}
