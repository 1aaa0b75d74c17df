/*
 * Static helpers that forward calls to the framework WebView, WebMessagePort, WebResourceError and
 * WebSettings APIs. Messages are converted between the framework WebMessage and WebMessagePayload
 * through WebMessageAdapter, which also converts port arrays in both directions. Framework
 * callbacks are wrapped in anonymous adapters that forward each event to the matching
 * VisualStateCompat or WebMessagePortHolder callback.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebResourceError;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Static wrappers around {@link android.webkit.WebView} messaging, error and settings APIs.
 */
public class WebViewApiHelper {

    /**
     * Copies the data unchanged and converts the attached framework ports with portsToCompat.
     */
    public static WebMessagePayload fromFrameworkMessage(WebMessage message) {
        return new WebMessagePayload(message.getData(),
                WebMessageAdapter.portsToCompat(message.getPorts()));
    }

    /**
     * Reverse of fromFrameworkMessage: converts the payload's ports back with compatToPorts.
     */
    public static WebMessage toFrameworkMessage(WebMessagePayload webMessagePayload) {
        return new WebMessage(webMessagePayload.getData(),
                WebMessageAdapter.compatToPorts(webMessagePayload.getPorts()));
    }

    public static void closePort(WebMessagePort webMessagePort) {

        webMessagePort.close();

    }

    /**
     * The framework returns the two entangled ports that form the two ends of the new channel.
     */
    public static WebMessagePort[] createMessageChannel(WebView webView) {

        return webView.createWebMessageChannel();

    }

    public static CharSequence getErrorDescription(WebResourceError webResourceError) {

        return webResourceError.getDescription();

    }

    public static int getErrorCode(WebResourceError webResourceError) {

        return webResourceError.getErrorCode();

    }

    public static boolean getOffscreenPreRaster(WebSettings webSettings) {

        return webSettings.getOffscreenPreRaster();

    }


    public static void postMessage(WebMessagePort webMessagePort, WebMessage webMessage) {

        webMessagePort.postMessage(webMessage);

    }

    /**
     * The anonymous adapter passes the requestId it receives unchanged to the compat callback.
     */
    public static void postVisualStateCallback(WebView webView, long requestId,
                                               final VisualStateCompat.VisualStateCallback callback) {
        webView.postVisualStateCallback(requestId, new WebView.VisualStateCallback() {
            @Override
            public void onComplete(long requestId) {
                callback.onComplete(requestId);
            }
        });

    }

    public static void postWebMessage(WebView webView, WebMessage message, Uri targetOrigin) {

        webView.postWebMessage(message, targetOrigin);

    }

    public static void setOffscreenPreRaster(WebSettings webSettings, boolean enabled) {

        webSettings.setOffscreenPreRaster(enabled);

    }


    /**
     * Every incoming message wraps the receiving port in a new WebMessageAdapter, so the callback
     * gets a fresh wrapper object each time.
     */
    public static void setMessageCallback(WebMessagePort webMessagePort,
                                          final WebMessagePortHolder.PortCallback callback) {
        webMessagePort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {

            @Override
            public void onMessage(WebMessagePort port, WebMessage message) {
                callback.onMessage(new WebMessageAdapter(port),
                        WebMessageAdapter.frameworkMessageToCompat(message));
            }

        });

    }

    /**
     * Same forwarding as setMessageCallback, except the framework delivers each message on the
     * given handler's thread.
     */
    public static void setMessageCallbackWithHandler(WebMessagePort webMessagePort,
                                                     final WebMessagePortHolder.PortCallback callback,
                                                     Handler handler) {
        webMessagePort.setWebMessageCallback(new WebMessagePort.WebMessageCallback() {

            @Override
            public void onMessage(WebMessagePort port, WebMessage message) {
                callback.onMessage(new WebMessageAdapter(port),
                        WebMessageAdapter.frameworkMessageToCompat(message));
            }
        }, handler);
    }

}
