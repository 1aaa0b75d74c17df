package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

/**
 * Helper for app op permission checks.
 */

public final class ContextPermissionUtils {

    /**
     * Wrappers for calls that exist from API 23; call them only behind an SDK_INT >= 23 check.
     */
    public static class AppOpsApi23 {
        public static String permissionToOpName(String p0) {
            return AppOpsManager.permissionToOp(p0);
        }

        public static int noteProxyOp(final AppOpsManager appopsMgr,  String op, String packageName) {
            return appopsMgr.noteProxyOp(op, packageName);
        }

        public static int noteProxyOpNoThrow(final AppOpsManager appopsMgr, final String op, String packageName) {
            return appopsMgr.noteProxyOpNoThrow(op, packageName);
        }

        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }
    }

    /**
     * Wrappers used only on API 29 and above.
     */
    public static class AppOpsApi29 {

        public static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        public static String getOpPackage(Context context) {
            return context.getOpPackageName();
        }

        /**
         * A missing AppOpsManager counts as MODE_IGNORED instead of throwing.
         */
        public static int checkOpSafely(AppOpsManager appOps, String op, int uid, String packageName) {
            if (appOps == null) {
                return AppOpsManager.MODE_IGNORED;
            }

            return appOps.checkOpNoThrow(op, uid, packageName);
        }
    }

    /**
     * Convert the provided public permission to the internal OP.
     *
     * @param permission The permission to get the op name from.
     * @return The name of the op, or null below API 23.
     */
    public static String permissionToOp(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            return AppOpsApi23.permissionToOpName(permission);
        }

        return null;
    }

    /**
     * Checks the app op for the calling uid and the given package, then for the given uid and
     * this app's op package. Below API 29 a proxy op check is done instead.
     *
     * @param context     The context to use.
     * @param uid         The uid.
     * @param permission  The permission.
     * @param packageName The package name for the permission to check.
     * @return The result of the check.
     */
    public static int checkOpPermission(Context context, int uid,
                                        String permission, String packageName) {
        // Both checks must return MODE_ALLOWED, and the first other result is returned. The
        // permission argument is used directly as the op name, so callers convert it with
        // permissionToOp first.
        if (Build.VERSION.SDK_INT >= 29) {
            final AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
            int opResult = AppOpsApi29.checkOpSafely(appOpsManager, permission,
                    Binder.getCallingUid(), packageName);

            if (opResult != AppOpsManager.MODE_ALLOWED) {
                return opResult;
            }

            return AppOpsApi29.checkOpSafely(appOpsManager, permission,
                    uid, AppOpsApi29.getOpPackage(context));
        } else {
            // Below API 29 this notes a proxy op for packageName, and uid is not used.
            return checkProxyOp(context, permission, packageName);
        }
    }

    /**
     * Notes a proxy app op without throwing.
     *
     * @param context      Context for accessing the app op service.
     * @param op           The op to note.
     * @param callerPackage The package performing the (proxy) operation.
     * @return The app op mode; {@link AppOpsManager#MODE_IGNORED} below API 23.
     */
    public static int checkProxyOp(Context context, String op,
                                   String callerPackage) {
        if (Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = AppOpsApi23.
                    getSystemService(context, AppOpsManager.class);
            // Records the op for callerPackage and returns a mode instead of throwing a
            // SecurityException.
            return AppOpsApi23.noteProxyOpNoThrow(appOpsManager, op, callerPackage);
        } else {
            return AppOpsManager.MODE_IGNORED;
        }
    }
}
