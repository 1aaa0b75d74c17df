/*
 * Static accessors that read a WebView request's URL and whether it targets the main frame.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebResourceRequest;

public class WebRequestUtils {
    public static Uri getUrl(WebResourceRequest webResourceRequest) {
        return webResourceRequest.getUrl();
    }

    public static boolean isMainFrame(WebResourceRequest webResourceRequest) {
        return webResourceRequest.isForMainFrame();
    }
}
