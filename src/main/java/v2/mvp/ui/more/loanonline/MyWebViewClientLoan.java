/*
 * Forwards WebView page events to an optional LoadCallback. A page start reports onLoadStarted and
 * then onUrlChanged, a page finish reports onLoadFinished, and an intercepted link reports
 * onLoadStarted before the default handling decides. Each callback call is null-checked, so
 * without a callback only the default WebViewClient behaviour remains.
 */
package v2.mvp.ui.more.loanonline;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClientLoan  extends WebViewClient {
    public LoadCallback loadCallback;
    public void setWebView(WebView webview){
    }

    public MyWebViewClientLoan(LoadCallback callback) {
        this.loadCallback = callback;
    }

    public interface LoadCallback{
        public void onLoadStarted();
        public void onLoadFinished();
        void onUrlChanged(String url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new StringBuilder().append("Your current url when webpage loading.. finish ").append(url);
        if(loadCallback != null) {
            loadCallback.onLoadFinished();
        }
        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        new StringBuilder().append("Your current url when webpage loading..").append(url);
        if(loadCallback != null) {
            loadCallback.onLoadStarted();
        }
        // The URL is parsed and turned back into a string, so callers receive Uri's string form of
        // it.
        Uri uri = Uri.parse(url);

        if(loadCallback != null) {
            loadCallback.onUrlChanged(uri.toString());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        new StringBuilder().append("Click on any interlink on webview that time you got url :-").append(url);
        if(loadCallback != null) {
            loadCallback.onLoadStarted();
        }
        // The superclass result decides whether the WebView loads the link itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

    }
}
