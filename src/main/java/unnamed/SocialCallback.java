package unnamed;

import com.cyretro.finance.model.SocialSession;

/**
 * Result of reading the profile of a social account the user signed in with.
 */
public interface SocialCallback {
    void onSuccess(SocialSession session);

    void onFailed();
}
