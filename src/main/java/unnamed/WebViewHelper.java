/*
 * Provides static pass-throughs to Android WebView and WebSettings methods: reading a WebView's
 * client objects, reading or setting Safe Browsing on a settings object, and getting the package
 * of the WebView provider currently in use.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static boolean isSafeBrowsingEnabled(WebSettings webSettings) {
        return webSettings.getSafeBrowsingEnabled();
    }

    /**
     * Sets whether Safe Browsing is enabled.
     */
    public static void setSafeBrowsingEnabled(WebSettings webSettings, boolean enabled) {
        // Affects only the given settings object, and so only the WebView those settings belong
        // to.
        webSettings.setSafeBrowsingEnabled(enabled);
    }

    /**
     * chrome runing version webvies
     */
    public static PackageInfo getCurrentWebViewPackage() {
        // This is a static WebView call, so it needs no WebView instance and reports the provider
        // for the whole app.
        return WebView.getCurrentWebViewPackage();
    }
}
