package unnamed;

import android.content.Context;

import com.cyretro.finance.common.SettingsCache;

/**
 * The data that the app caches on the device (SettingsCache). The More tab refreshes it each time it shows, so the
 * values that it reads next (coins, notification count, web account flags) come from what was last stored.
 */
public class CacheDataDao {

    public CacheDataDao(Context context) {
    }

    /** Starts a new SettingsCache over the stored preferences, so later reads use a fresh editor and preferences. */
    public void refreshCache() {
        SettingsCache.Instance = new SettingsCache();
    }
}
