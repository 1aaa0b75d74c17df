/*
 * Answers each analytics event with only a debug log line; the event name and data are ignored.
 */
package unnamed;

import android.os.Bundle;

public class CrashlyticsAnalyticsLogger implements AnalyticsListener {

    public CrashlyticsAnalyticsLogger() {
    }

    @Override
    public void onEvent(String name, Bundle data) {
        AppLogger.getLogger().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
