/*
 * Permission helper for hosts below API 23. It never asks for a rationale and returns no Context.
 * Both the request and the denial callback throw IllegalStateException, so reaching either one is
 * treated as a programming error.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Permission requester for devices running API < 23.
 */
public class PreApi23PermissionRequester extends PermissionHelper2<Object> {
    @Override
    public boolean shouldShowRationale(@NonNull String perm) {
        // There is no runtime dialog to explain, so no rationale is ever requested.
        return false;
    }

    @Override
    public Context getContext() {
        // Callers get null here and must not depend on a Context from this requester.
        return null;
    }

    @Override
    public void doRequestPermissions(String prompt, int positiveButton, int negativeButton, int requestCode, String... perms) {
        // The prompt, the button ids and the request code are ignored, because the call always
        // throws.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    public PreApi23PermissionRequester(@NonNull Object host) {
        super(host);
    }
}
