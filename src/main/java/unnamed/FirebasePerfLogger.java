package unnamed;

import android.util.Log;

/**
 * A lazily created singleton. getInstance is synchronized, so concurrent first calls share one
 * instance.
 */
public class FirebasePerfLogger {
    public static FirebasePerfLogger instance;

    public static synchronized FirebasePerfLogger getInstance() {
        if (instance == null) {
            instance = new FirebasePerfLogger();
        }
        return instance;
    }

    // Only warnings are written to the log; the other levels are silent.
    public void verbose(String message) {
    }

    public void info(String message) {
    }

    public void debug(String message) {
    }

    public void warn(String message) {
        Log.w("FirebasePerformance", message);
    }
}
