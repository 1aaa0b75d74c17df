package unnamed;

import android.content.ServiceConnection;
import android.os.Messenger;

/**
 * Binds to the session lifecycle service.
 */
public interface SessionLifecycleServiceBinder {
  /**
   * Gives static-style access to the binder through the single INSTANCE object.
   */
  final class Companion {
    public static final Companion INSTANCE = new Companion();

    /** Returns the SessionLifecycleServiceBinder registered with the default Firebase app. */
    public final SessionLifecycleServiceBinder getBinder() {
      // Looks up the binder registered with the default app. The cast assumes the value that get
      // returns for this class is a SessionLifecycleServiceBinder.
      return (SessionLifecycleServiceBinder) FirebaseKt.getApp(Firebase.INSTANCE).get(SessionLifecycleServiceBinder.class);
    }
  }

  /**
   * Shared companion instance.
   */
  Companion DEFAULT = SessionLifecycleServiceBinder.Companion.INSTANCE;

  /**
   * start service connecting to the lifecycle service.
   *
   * @param handler For message handler when receiving the msg from the service.
   * @param connection For connection to the service.
   */
  void bind(Messenger handler, ServiceConnection connection);
}
