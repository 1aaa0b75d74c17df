package unnamed;

import android.util.Log;

/**
 * Only warn writes output. Every other level only evaluates isLoggable and discards the result.
 */
public class AppLogger {
    public static final AppLogger DEFAULT = new AppLogger("FirebaseCrashlytics");

    // The tag used for all logs of this logger.
    public final String tag;
    public int level;

    public AppLogger(String apiName) {
        this.tag = apiName;

        // Desired log level starts at the same default as Android logs (INFO).
        level = Log.INFO;
    }

    // Public accessor
    public static AppLogger getInstance() {
        return DEFAULT;
    }

    /** Whether or not the message at the input level is at least as important as the local level. */
    public final boolean isLoggable(int level) {
        // Either check passes. With level INFO, WARN is always loggable, but DEBUG is loggable
        // only if Android's per-tag setting allows it.
        return this.level <= level || Log.isLoggable(tag, level);
    }

    /** Log at level VERBOSE. */
    public void verbose(String msg) {
        verbose(msg, null);
    }

    /** Only checks level VERBOSE; nothing is written. */
    public void verbose(String msg, Throwable thrown) {
        isLoggable(Log.VERBOSE);
    }

    /** Log at level DEBUG. */
    public void debug(String msg) {
        debug(msg, null);
    }

    /** Only checks level DEBUG; nothing is written. */
    public void debug(String msg, Throwable thrown) {
        isLoggable(Log.DEBUG);
    }

    /** Log at level INFO. */
    public void info(String msg) {
        info(msg, null);
    }

    /** Only checks level INFO; nothing is written. */
    public void info(String msg, Throwable thrown) {
        isLoggable(Log.INFO);
    }

    /** Log at level WARN. */
    public void warn(String msg) {
        warn(msg, null);
    }

    /** Log at level WARN. */
    public void warn(String msg, Throwable thrown) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, thrown);
        }
    }

    /** Log at level ERROR. */
    public void error(String msg) {
        error(msg, null);
    }

    /** Only checks level ERROR; nothing is written. */
    public void error(String msg, Throwable thrown) {
        isLoggable(Log.ERROR);
    }
}
