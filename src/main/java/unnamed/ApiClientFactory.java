/*
 * Builds the app's OkHttp client and rewrites each outgoing request through one interceptor that
 * adds session and device headers read from SettingsCache. buildClient installs the static
 * interceptor, so every request from such a client passes through attachAuthHeaders before
 * reaching the network. The header values come from the cache at request time, not when the client
 * was built.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vn.com.cyretro.misafinancialbook.MISAApplication;

public class ApiClientFactory {
    /**
     * Shared by every client that buildClient creates; it only forwards to attachAuthHeaders.
     */
    public static Interceptor interceptor = new Interceptor() {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            return ApiClientFactory.attachAuthHeaders(chain);
        }
    };

    /**
     * Each call makes a new client with its own connection pool. Reads may wait up to 120 seconds
     * and connects up to 60.
     */
    public static OkHttpClient buildClient() {
        return new OkHttpClient.Builder().connectionPool(new ConnectionPool()).addInterceptor(interceptor).readTimeout(120L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).build();
    }

    public static Response attachAuthHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        List<Cookie> savedCookies = SettingsCache.getInstance().getSavedCookies();
        String emptyValue = "";
        // Only the first saved cookie is used, and its value is sent under the name .ASPXAUTH
        // whatever the cookie's own name is. No cookies, or an empty first value, yield an empty
        // string.
        String cookie = (savedCookies == null || savedCookies.size() <= 0 || CommonUtils.isNullOrEmpty(savedCookies.get(0).value())) ? "" : ".ASPXAUTH=" + savedCookies.get(0).value().toString();
        // header() replaces any header of the same name the caller set, so these values win.
        // Authorization carries the same access token as AccessToken but, unlike it, is never
        // removed below.
        Request.Builder builder = request.newBuilder().header("Cookie", TextUtils.isEmpty(cookie) ? "" : cookie).header("AccessToken", !TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN")) ? SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN") : "").header("Authorization", !TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN")) ? SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN") : "").header("RefreshToken", !TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REFRESH_TOKEN")) ? SettingsCache.getInstance().getString("KEY_REFRESH_TOKEN") : emptyValue).header("Content-Type", "application/json").header("Accept", "application/json").header("X-MISA-ClientId", "Android_" + CommonUtils.getDeviceId()).header("X-MISA-ClientVersion", CommonUtils.getApplicationVersion(MISAApplication.getAppContext())).header("X-MISA-ClientDeviceName", CommonUtils.getDeviceInfo(MISAApplication.getAppContext())).header("X-MISA-ClientDeviceType", "Android");
        // With an access token the cookie is dropped; without one the token header is dropped
        if (TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_ACCESS_TOKEN"))) {
            builder.removeHeader("AccessToken");
        } else {
            builder.removeHeader("Cookie");
        }
        if (TextUtils.isEmpty(SettingsCache.getInstance().getString("KEY_REFRESH_TOKEN"))) {
            builder.removeHeader("RefreshToken");
        }
        return chain.proceed(builder.build());
    }
}
