/*
 * Builds, once at class load, two preference file names for session data and session settings. The
 * key name from KeySource is Base64-encoded and placed between a fixed prefix and a _data or
 * _settings suffix.
 */
package unnamed;

import android.util.Base64;

public final class FirebaseSessionKeys {
    public static final FirebaseSessionKeys INSTANCE = new FirebaseSessionKeys();
    public static final String encodedKey;
    public static final String sessionDataPrefsName;
    public static final String sessionSettingsPrefsName;

    public final String getSessionDataName() {
        return sessionDataPrefsName;
    }

    public final String getSessionSettingsName() {
        return sessionSettingsPrefsName;
    }

    static {
        byte[] key = EncodingUtils.toBytes(KeySource.Companion.getKeyName());
        // 10 = NO_WRAP | URL_SAFE
        String encoded = Base64.encodeToString(key, 10);
        encodedKey = encoded;
        sessionDataPrefsName = "firebase_session_" + encoded + "_data";
        sessionSettingsPrefsName = "firebase_session_" + encoded + "_settings";
    }
}
