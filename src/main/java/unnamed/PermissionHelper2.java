/*
 * Wraps an activity or fragment host for runtime permission requests, and the static factories
 * pick an implementation by API level and host type. Below API 23 every factory returns
 * PreApi23PermissionRequester; otherwise AppCompat activities get ActivityPermissionHelper, other
 * activities DefaultPermissionHelper, and each of the two fragment kinds gets its own class.
 * requestPermissions2 asks shouldShowRationale about each permission and on that basis calls
 * either doRequestPermissions or onPermissionsDenied, both supplied by subclasses.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class PermissionHelper2<T> {
    public T value;

    public PermissionHelper2(T value) {
        this.value = value;
    }

    public static PermissionHelper2 forActivity(Activity value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreApi23PermissionRequester(value);
        }
        if (value instanceof AppCompatActivity) {
            return new ActivityPermissionHelper((AppCompatActivity) value);
        }
        return new DefaultPermissionHelper(value);
    }

    public static PermissionHelper2 forFragment(Fragment value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreApi23PermissionRequester(value);
        }
        return new FragmentPermissionRequester(value);
    }

    public static PermissionHelper2 forSupportFragment(androidx.fragment.app.Fragment value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new PreApi23PermissionRequester(value);
        }
        return new FragmentPermissionHelper(value);
    }

    /**
     * When no rationale is to be shown, onPermissionsDenied runs, which the hosts implement as
     * the system's permission request.
     */
    public void requestPermissions2(String rationale, int positiveButton, int negativeButton, int requestCode, String... perms) {
        // hasPermissions is true as soon as any one permission has shouldShowRationale true;
        // doRequestPermissions then receives the rationale and the button ids.
        if (hasPermissions(perms)) {
            doRequestPermissions(rationale, positiveButton, negativeButton, requestCode, perms);
        } else {
            onPermissionsDenied(requestCode, perms);
        }
    }

    public boolean hasPermissions(String... perms) {
        // Stops at the first permission that needs a rationale; an empty array returns false.
        for (String perm : perms) {
            if (shouldShowRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    public boolean anyPermissionDenied(List<String> grantResults) {
        // True if any listed permission has isPermissionDenied true, meaning shouldShowRationale
        // is false for it; an empty list gives false.
        for (String perm : grantResults) {
            if (isPermissionDenied(perm)) {
                return true;
            }
        }
        return false;
    }

    public abstract void onPermissionsDenied(int requestCode, String... perms);

    public abstract Context getContext();

    public T getHost() {
        return this.value;
    }

    /**
     * Defined as the inverse of shouldShowRationale, not by checking whether the permission is
     * granted.
     */
    public boolean isPermissionDenied(String perm) {
        return !shouldShowRationale(perm);
    }

    public abstract void doRequestPermissions(String rationale, int positiveButton, int negativeButton, int requestCode, String... perms);

    public abstract boolean shouldShowRationale(String perm);
}
