package unnamed;

import androidx.annotation.RecentlyNonNull;

/**
 * Listener for consent form load failures.
 */
public interface ConsentFormLoadListener {

  /** Called whenever a consent form fails to load. */
  void onConsentFormLoadFailure(@RecentlyNonNull ConsentFormError formError);
}
