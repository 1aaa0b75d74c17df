/*
 * Answers whether this app may post notifications. On API 24 and later it asks NotificationManager
 * directly. Below that, it reads the AppOpsManager field OP_POST_NOTIFICATION by reflection and
 * calls checkOpNoThrow with the app's uid and package name. The static from method is only a
 * shorthand for the constructor.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public final class NotificationPermissionChecker {

    public static final Object sLock = new Object();
    public static Set<String> sEnabledPackages = new HashSet<String>();
    public static final Object sPackageLock = new Object();
    public final Context context;
    public final NotificationManager notificationManager;

    public NotificationPermissionChecker(Context context) {
        this.context = context;
        notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT >= 24) {
            return notificationManager.areNotificationsEnabled();
        } else {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {

                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                java.lang.reflect.Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                java.lang.reflect.Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the argument passed to get is ignored. The op number it
                // yields is then checked for this uid and package, and only MODE_ALLOWED counts as
                // enabled.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                     | IllegalAccessException | RuntimeException e) {
                // If the reflection path fails for any of the listed reasons, notifications are
                // reported as enabled rather than blocked.
                return true;
            }
        }
    }

    public static NotificationPermissionChecker from(Context context) {
        return new NotificationPermissionChecker(context);
    }

}
