/*
 * Abstract logging sink that takes a severity level plus either a format string with arguments or
 * a ready-made message.
 */
package unnamed;

public abstract class Logger5 {
    public abstract void logf(LogLevel level, String format, Object... args);

    public abstract void log(LogLevel level, String message);

    public enum LogLevel {
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }
}
