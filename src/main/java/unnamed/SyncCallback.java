/*
 * Callback that reports a single success-or-failure result.
 */
package unnamed;

public interface SyncCallback {
    void onResult(boolean success);
}
