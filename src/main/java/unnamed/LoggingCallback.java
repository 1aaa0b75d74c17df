/*
 * Reports the outcome of a logging step through separate success and failure methods, each
 * carrying a flag and a message.
 */
package unnamed;

public interface LoggingCallback extends BaseListener{

    void onLogged(boolean isSuccess, String message);
    void onFailed(boolean isSuccess, String message);
}
