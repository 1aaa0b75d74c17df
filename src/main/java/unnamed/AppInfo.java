/*
 * Bundles the caller's key, secret, item list and listener with the running app's package name,
 * version code, version name and a device id into one immutable value. The static create method
 * reads the app-side fields from the Context's PackageManager and the given DeviceIdProvider, then
 * passes everything to the constructor; getVersionCode picks which version-code field to read
 * based on the platform level.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class AppInfo {

    public final String key;
    public final String secret;
    public final List<AppInfoItem> items;
    public final String deviceId;
    public final String packageName;
    public final String versionCode;
    public final String versionName;
    public final AppInfoListener listener;

    public AppInfo(String key,
            String secret,
            List<AppInfoItem> items,
            String deviceId,
            String packageName,
            String versionCode,
            String versionName,
            AppInfoListener listener) {
        this.key = key;
        this.secret = secret;
        this.items = items;

        this.deviceId = deviceId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.listener = listener;
    }

    /**
     * Throws NameNotFoundException if the package manager cannot resolve this app's own package
     * name. A null version name is stored as "0.0", so versionName is never null in the result.
     */
    public static AppInfo create(Context context, DeviceIdProvider deviceIdProvider, String key, String secret, List<AppInfoItem> items, AppInfoListener listener) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        String deviceId = deviceIdProvider.getDeviceId();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        String versionCode = getVersionCode(packageInfo);
        String versionName = packageInfo.versionName;
        if (versionName == null) {
            versionName = "0.0";
        }

        return new AppInfo(key, secret, items, deviceId, packageName, versionCode, versionName, listener);
    }

    public static String getVersionCode(PackageInfo packageInfo) {
        // From API 28 (P) the long version code is read, so values above Integer.MAX_VALUE
        // survive; older devices only expose the int field. In both cases a code of 42 becomes
        // "42".
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? Long.toString(packageInfo.getLongVersionCode()) : Integer.toString(packageInfo.versionCode);
    }
}
