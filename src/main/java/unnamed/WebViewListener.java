package unnamed;

/**
 * Told of a web view's loading progress, page title, finished load and request to close.
 */
public interface WebViewListener {
    void startProgress(int progress);

    void changeTitle(String text);

    void pageLoadFinish();

    void close();
}
