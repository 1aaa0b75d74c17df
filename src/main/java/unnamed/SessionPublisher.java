/*
 * Publishes SessionEvent values; Companion.getPublisher fetches the registered implementation from
 * the default Firebase app.
 */
package unnamed;

public interface SessionPublisher {
  final class SessionPublisherCompanion {
    public static final SessionPublisherCompanion INSTANCE = new SessionPublisherCompanion();

    public final SessionPublisher getPublisher() {
      // The lookup result is checked for null with a message naming the lookup, then cast.
      Object instance = ProviderExtensionsKt.getDefaultInstance(Firebase.INSTANCE).get(SessionPublisher.class);
      Intrinsics.checkNotNullExpressionValue(instance, "Firebase.app[SessionFirelogPublisher::class.java]");
      return (SessionPublisher) instance;
    }
  }

  public static final SessionPublisherCompanion Companion = SessionPublisherCompanion.INSTANCE;

  void publish(SessionEvent event);
}
