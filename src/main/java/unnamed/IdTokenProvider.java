package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Provides the ability to retrieve an ID Token.
 */
public interface IdTokenProvider {

  /**
   * Returns the token of the signed in user.
   *
   * @param forceRefresh whether the token should be refreshed
   */
  Task<InstallationTokenResult> getToken(boolean forceRefresh);

  /**
   * Returns the uid of the signed in user.
   */
  Task<String> getId();
}
