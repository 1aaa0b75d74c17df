package unnamed;

import android.util.Log;

import java.util.logging.Level;

/**
 * Minimal logging abstraction.
 */
public interface JavaLevelLogger {

    /**
     * Logs the given message with specified severity.
     * @param level  the logging level
     * @param message a human readable message
     */
    void log(Level level, String message);

    /**
     * Logs the given message with specified severity and the throwable.
     * @param level  the logging level
     * @param message a human readable message
     * @param throwable an exception to be logged
     */
    void logWithThrowable(Level level, String message, Throwable throwable);

    /**
     * A simple logger that is implemented using Android's Log utilities.
     */
    public class AndroidLogger implements JavaLevelLogger {

        /**
         * Set once at class load. It is false when android.util.Log cannot be loaded, and it is
         * not checked again.
         */
        public static final boolean available;

        static {
            boolean clazzFound;
            try {
                Class.forName("android.util.Log");
                clazzFound = true;
            } catch (ClassNotFoundException c) {
                clazzFound = false;
            }
            available = clazzFound;
        }

        public final String tag;

        public AndroidLogger(String tag) {
            this.tag = tag;
        }

        @Override
        public void log(Level level, String message) {
            // Level.OFF marks logging as switched off rather than a severity, so it is skipped.
            if (level != Level.OFF) {
                Log.println(toAndroidPriority(level), tag, message);
            }
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            if (level != Level.OFF) {
                // The stack trace follows the message on a new line within the same log entry.
                Log.println(toAndroidPriority(level), tag, message + "\n" + Log.getStackTraceString(throwable));
            }
        }

        public static boolean isAvailable() {
            return available;
        }

        /**
         * Android and java utils defines separate values for its logging levels and we need to convert java.util.logging.Level logging levels to android's logging levels.
         * @param level to convert to android log priority
         * @return android.log.Logger priority
         */
        public int toAndroidPriority(Level level) {
            // For example, FINER (400) gives VERBOSE, FINE (500) and CONFIG (700) give DEBUG, INFO
            // (800) gives INFO, WARNING (900) gives WARN, and SEVERE (1000) or above gives ERROR.
            final int priorityLevel = level.intValue();
            if (priorityLevel < Level.INFO.intValue()) {
                if (priorityLevel < Level.FINE.intValue()) {
                    return Log.VERBOSE;
                }
                return Log.DEBUG;
            } else if (priorityLevel < Level.WARNING.intValue()) {
                return Log.INFO;
            } else if (priorityLevel < Level.SEVERE.intValue()) {
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }

    /**
     * A simple logger that writes to standard output.
     */
    public class ConsoleLogger implements JavaLevelLogger {
        @Override
        public void log(Level level, String message) {
            // Unlike AndroidLogger, this does not filter Level.OFF.
            System.out.println("[" + level + "] " + message);
        }

        @Override
        public void logWithThrowable(Level level, String message, Throwable throwable) {
            System.out.println("[" + level + "] " + message);
            // throwable must not be null, or this line throws NullPointerException after the
            // message is printed.
            throwable.printStackTrace(System.out);
        }
    }

}
