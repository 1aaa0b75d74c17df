/*
 * Adapts PermissionHost to a framework Fragment. The context comes from the fragment's activity,
 * rationale checks and permission requests go through the fragment, and its child fragment manager
 * is returned.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

public class FragmentPermissionRequester extends PermissionHost<Fragment> {

	public FragmentPermissionRequester(Fragment host) {
		super(host);
	}

	@Override
	public void onPermissionsDenied(int requestCode, String... permissions) {
		getHost().requestPermissions(permissions, requestCode);
	}

	@Override
	public Context getContext() {
		return getHost().getActivity();
	}

	@Override
	public boolean shouldShowRationale(String perm) {
		return getHost().shouldShowRequestPermissionRationale(perm);
	}

	@Override
	public FragmentManager getFragmentManager() {
		return getHost().getChildFragmentManager();
	}
}
