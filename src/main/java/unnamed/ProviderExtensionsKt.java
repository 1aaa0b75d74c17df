/*
 * Returns t52.l() for a p52 receiver, after passing both receiver and result to Intrinsics.
 */
package unnamed;

public final class ProviderExtensionsKt {
  public static final t52 getDefaultInstance(p52 $this$default_u20instance) {
    Intrinsics.f($this$default_u20instance, "<this>");
    t52 instance = t52.l();
    Intrinsics.e(instance, "getInstance()");
    return instance;
  }
}
