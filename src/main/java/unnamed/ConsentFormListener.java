package unnamed;

import androidx.annotation.RecentlyNonNull;

/**
 * Callback for a consent form load; only the success case is declared here.
 */
public interface ConsentFormListener {
    /**
     * Called when a consent form has loaded.
     *
     * @param consentForm Loaded consent form.
     */
    void onConsentFormLoadSuccess(@RecentlyNonNull ConsentForm consentForm);
}
