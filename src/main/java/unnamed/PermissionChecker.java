package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * Checks a permission in two steps: the plain grant first, then its app op if the permission has
 * one.
 */
public final class PermissionChecker {

    /**
     * Permission check result: this is returned by {@link #checkPermission}
     * if the permission has been granted to the given package.
     */
    public static final int PERMISSION_GRANTED_DELIVERED = 0;

    /**
     * Permission check result: this is returned by {@link #checkPermission}
     * if the permission has not been granted to the given package.
     */
    public static final int PERMISSION_DENIED = -1;

    /**
     * Permission check result: this is returned by {@link #checkPermission}
     * if the permission has not been granted to the given package
     * because of app op flags.
     */
    public static final int PERMISSION_DENIED_APP_OP = -2;

    /**
     * Checks whether a given permission is granted to a package.
     *
     * @param permission The permission to check.
     * @param packageName The package name to check, or null to use the first package of the uid.
     * @return The permission check result which is either {@link #PERMISSION_GRANTED_DELIVERED},
     *        {@link #PERMISSION_DENIED}, or {@link #PERMISSION_DENIED_APP_OP}.
     */
    public static int checkPermissionForPackage(@NonNull Context context,
                                                @NonNull String permission, int pid, int uid, String packageName) {
        // Check the permission.
        if (context.checkPermission(permission, pid, uid)
                == PackageManager.PERMISSION_DENIED) {
            return PERMISSION_DENIED;
        }
        // A permission with no app op is decided by the plain check alone.
        String op = ContextPermissionUtils.permissionToOp(permission);
        if (op == null) {
            return PERMISSION_GRANTED_DELIVERED;
        }
        // A null package resolves to the first package of the uid. A uid with no packages is
        // denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            // If no package is associated with the user ID the permission is denied.
            if (packageNames == null || packageNames.length <= 0) {
                return PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }
        int myUid = android.os.Process.myUid();
        String myPkgName = context.getPackageName();
        // The app's own uid and package get a direct op check. Any other package is checked as a
        // proxy on its behalf.
        boolean isSelfPkg = (myUid == uid) && ObjectUtils.equals(myPkgName, packageName);
        final int appOpMode = isSelfPkg
                ? ContextPermissionUtils.checkOpPermission(context, uid, op, packageName)
                : ContextPermissionUtils.checkProxyOp(context, op, packageName);
        // Only mode 0, which means allowed, counts as granted. Every other mode is reported as
        // denied by app op.
        if (appOpMode != 0) {
            return PERMISSION_DENIED_APP_OP;
        } else {
            return PERMISSION_GRANTED_DELIVERED;
        }
    }

    /**
     * Checks whether a given permission is granted to the calling app itself.
     *
     * @param permission The permission to check.
     * @return The permission check result which is either {@link #PERMISSION_GRANTED_DELIVERED},
     *        {@link #PERMISSION_DENIED}, or {@link #PERMISSION_DENIED_APP_OP}.
     */
    public static int checkPermission(@NonNull Context context, @NonNull String permission) {
        // Passes the app's own pid, uid and package, so the op check always takes the self path.
        return checkPermissionForPackage(context, permission, android.os.Process.myPid(),
                android.os.Process.myUid(), context.getPackageName());
    }
}
