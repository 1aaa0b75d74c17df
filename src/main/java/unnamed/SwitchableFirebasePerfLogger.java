package unnamed;

import java.util.Locale;

/**
 * Helper class to control debug level. This class uses the {@link FirebasePerfLogger} to make the
 * actual log statement. This wrapper maintains a boolean state to enable and disable logging.
 */
public class SwitchableFirebasePerfLogger {
    public final FirebasePerfLogger logger;

    /**
     * Current state of logging.
     */
    public boolean enabled = false;

    public SwitchableFirebasePerfLogger(FirebasePerfLogger logger) {
        // A null logger falls back to the shared FirebasePerfLogger, so passing null is allowed.
        this.logger = logger != null ? logger : FirebasePerfLogger.getInstance();
    }

    public SwitchableFirebasePerfLogger() {
        this(null);
    }

    /**
     * Shared instance, created lazily by {@link #getInstance()}.
     */
    public static volatile SwitchableFirebasePerfLogger instance;


    /**
     * Double-checked locking. The volatile instance field keeps other threads from seeing a
     * half-built object.
     */
    public static SwitchableFirebasePerfLogger getInstance() {
        if (instance == null) {
            synchronized (SwitchableFirebasePerfLogger.class) {
                if (instance == null) {
                    instance = new SwitchableFirebasePerfLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Logs to a verbose logging level.
     *
     * @param message The log argument.
     **/
    public void verbose(String message) {
        // Logging is off by default, so nothing is written until setEnabled(true).
        if (enabled) {
            logger.verbose(message);
        }
    }

    /**
     * Logs to a verbose logging level.
     *
     * @param message   Format string for the log statement.
     * @param arguments May be referenced in the {@code message} log statement.
     **/
    public void verboseFormat(String message, Object... arguments) {
        // Formatting happens only when enabled, so disabled calls skip the String.format cost.
        // Locale.ENGLISH keeps digits and separators the same on every device locale.
        if (enabled) {
            // Too few arguments for the format throws an IllegalFormatException.
            logger.verbose(String.format(Locale.ENGLISH, message, arguments));
        }
    }

    /**
     * Logs the debug log statement.
     *
     * @param message The log argument.
     **/
    public void debug(String message) {
        if (enabled) {
            logger.info(message);
        }
    }

    /**
     * Logs the debug log statement.
     *
     * @param message   Format string for the log statement.
     * @param arguments May be referenced in the {@code message} format string.
     **/
    public void debugFormat(String message, Object... arguments) {
        if (enabled) {
            logger.info(String.format(Locale.ENGLISH, message, arguments));
        }
    }

    /**
     * Logs the info log statement.
     *
     * @param message The log argument.
     **/
    public void info(String message) {
        if (enabled) {
            logger.debug(message);
        }
    }

    /**
     * Logs the info log statement.
     *
     * @param message   Format string for the log statement.
     * @param arguments May be referenced in the {@code message} format string.
     **/
    public void infoFormat(String message, Object... arguments) {
        if (enabled) {
            logger.debug(String.format(Locale.ENGLISH, message, arguments));
        }
    }

    /**
     * Logs the error log statement.
     *
     * @param messag The log argument.
     **/
    public void error(String messag) {
        if (enabled) {
            logger.warn(messag);
        }
    }

    /**
     * Logs the error log statement.
     *
     * @param message   Format string for the log statement.
     * @param arguments May be referenced in the {@code message} format string.
     **/
    public void errorFormat(String message, Object... arguments) {
        if (enabled) {
            logger.warn(String.format(Locale.ENGLISH, message, arguments));
        }
    }

    /**
     * Returns the state of logging.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the state of logging. The value {@code true} enabled logging for debug logs.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
