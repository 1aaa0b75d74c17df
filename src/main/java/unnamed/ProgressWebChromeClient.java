/*
 * WebChromeClient that passes each page-load progress update of the WebView to a WebViewListener,
 * while the title callback runs only the default behavior.
 */
package unnamed;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {
    public WebViewListener progressListener;

    public ProgressWebChromeClient(Activity activity, WebViewListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // progressListener must be non-null, or the first progress event throws
        // NullPointerException.
        progressListener.startProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}
