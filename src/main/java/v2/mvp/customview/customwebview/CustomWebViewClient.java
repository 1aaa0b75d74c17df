package v2.mvp.customview.customwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyretro.finance.common.CommonUtils;

import unnamed.WebViewListener;

/**
 * A WebViewClient that reports page start, with the domain as title, and page finish to a
 * WebViewListener. It hands some URLs, and the URL last passed to shouldOverrideUrlLoading after a
 * failed main-frame load, to an outside app through a view intent. It closes the popup through
 * listener.close once that app has started.
 */
public class CustomWebViewClient extends WebViewClient {
    public Activity activity;
    /**
     * Holds the URL last passed to shouldOverrideUrlLoading, which the error handlers reopen
     * outside the WebView.
     */
    public String url;
    public WebViewListener listener;

    public CustomWebViewClient(Activity activity, WebViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The listener runs before the base class, and an exception from either is logged.
     */
    public void onPageFinished(WebView webView, String str) {
        try {
            this.listener.pageLoadFinish();
            super.onPageFinished(webView, str);
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomWebViewClient onPageFinished");
        }
    }

    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        try {
            super.onPageStarted(webView, str, bitmap);
            // An empty URL leaves the current title as it is.
            if (!TextUtils.isEmpty(str)) {
                this.listener.changeTitle(CommonUtils.getDomain(str));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomWebViewClient onPageStarted");
        }
    }

    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Only failures of the main page count; errors for images, scripts and other subresources
        // are ignored. The URL opened is the one last seen in shouldOverrideUrlLoading, not
        // necessarily the request that failed.
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            startBrowser(this.url);
        }
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
            startBrowser(this.url);
        }
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        try {
            this.url = str;
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            if (str.contains(".apk")) {
                startBrowser(str);
                return true;
            } else if (str.contains("www.facebook.com") || str.contains("fb:")) {
                startBrowser(str);
                return true;
            } else if (str.contains("tiktok")) {
                startBrowser(str);
                return true;
            } else if (str.startsWith("http://") || str.startsWith("https://")) {
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomWebViewClient shouldOverrideUrlLoading");
            return false;
        }
    }

    /**
     * listener.close runs only after startActivity succeeds. If no app handles the URL, the
     * exception is logged and the popup stays open.
     */
    private void startBrowser(String str) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            this.activity.startActivity(intent);
            this.listener.close();
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomWebViewClient startBrowser");
        }
    }

    private void startBrowserWithIntentSchema(String str) {
        try {
            PackageManager packageManager = this.activity.getPackageManager();
            Intent parseUri = Intent.parseUri(str, 1);
            if (packageManager.resolveActivity(parseUri, 65536) != null) {
                this.activity.startActivity(parseUri);
                this.listener.close();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CustomWebViewClient startBrowserWithIntentSchema");
        }
    }
}
