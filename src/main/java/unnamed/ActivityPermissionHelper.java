/*
 * Adapts an AppCompatActivity to the BaseActivityHolder contract: PermissionUtils checks and
 * requests permissions against the wrapped activity, and the same activity serves as the Context
 * and supplies its support FragmentManager.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public class ActivityPermissionHelper extends BaseActivityHolder<AppCompatActivity> {

    public ActivityPermissionHelper(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void requestPermissions(int requestCode, String... permissions) {
        // The request code comes first in this signature but last in the PermissionUtils call, so
        // the arguments are reordered here.
        PermissionUtils.requestPermissions(getActivity(), permissions, requestCode);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean hasPermission(String name) {
        return PermissionUtils.hasPermission(getActivity(), name);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

}
