/*
 * Callback for paging progress: onPageChanged receives the new page number, and onFinished signals
 * the end.
 */
package unnamed;

public interface PageCallback {
    void onPageChanged(int page);
    void onFinished();
}
