/*
 * Logging facade whose every method takes a tag and a message and ignores both, so no output is
 * produced.
 */
package unnamed;

/** Logging calls are no-ops. */
public class NoOpLogger {

    public static void logInfo(String TAG, String msg) {
    }

    public static void logWarning(String TAG, String msg) {
    }

    public static void logError(String TAG, String msg) {
    }

    public static void debug(String TAG, String msg) {
    }

    public static void info(String TAG, String msg) {
    }

    public static void log(String TAG, String msg) {
    }

    public static void logTime(String TAG, String msg) {
    }
}
