/*
 * Helpers for runtime permissions. They check whether the manifest requests a permission, whether
 * any requested permission is still ungranted, and whether a permission is granted. They also send
 * a request and read the grant results. Runtime checks run only from API 23 (M). Below that,
 * hasPermission gives true and hasPermissions gives false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {


    /**
     * kiểm tra xem app có permission này ko
     */
    public static boolean hasDeclaredPermission(Context context, String permission) {
        // Reads the permissions this app's manifest requests from the package manager and compares
        // each one to the argument, ignoring case. A missing package or an app with no requested
        // permissions gives false.
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null && declaredPermissions.length > 0) {
                for (String p : declaredPermissions) {
                    if (p.equalsIgnoreCase(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * kiểm tra xem còn quyền đã khai báo nào chưa được cấp
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns true when at least one of the given permissions is requested in the manifest but
        // not granted. Permissions the manifest does not request are ignored. Example: with CAMERA
        // requested and denied and READ_CONTACTS not requested, index ends at 1, giving true.
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int index = 0;
            for (String perm : permissions) {
                if (hasDeclaredPermission(context, perm) && context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    index++;
                }
            }
            // The counter only decides whether one or more were found; the exact count is not
            // used.
            hasPermission = index > 0 ? true : false;
        }
        return hasPermission;
    }

    /**
     * No-op below API 23, where permissions are granted at install.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Null gives false; an empty array gives true.
     */
    public static boolean allGranted(int[] grantResults){
        if (grantResults != null){
            for (int perm: grantResults) {
                // Stops at the first result that is not granted.
                if (perm != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        }else{
            return false;
        }
    }

    /** Whether the permission has been granted; below API 23 all are, at install. */
    public static boolean hasPermission(Context context, String permission) {
        // The version test comes first, so checkSelfPermission, which exists only from API 23, is
        // never called on older systems.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionDenied(Activity activity, String permission) {
        // Below API 23 this is always false, because hasPermission treats everything as granted
        // there.
        return !hasPermission(activity, permission);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
