/*
 * Declares tagged logging at debug, warn and error levels; warn and error also accept a throwable.
 */
package unnamed;

public interface AppSettings {
    int debug(String tag, String message);

    int error(String tag, String message);

    int error(String tag, String message, Throwable throwable);

    int warn(String tag, String message);

    int warn(String tag, String message, Throwable throwable);
}
