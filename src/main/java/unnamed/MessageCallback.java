/*
 * Callback delivering a message string and whether it reports an error.
 */
package unnamed;

public interface MessageCallback {
    void onResult(String message, boolean isError);
}
