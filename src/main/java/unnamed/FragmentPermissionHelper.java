/*
 * Adapts a Fragment to the permission-helper operations: requests, rationale checks and fragment
 * manager lookups all go to the wrapped fragment.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHelper extends BaseActivityHolder<Fragment>
{

	public FragmentPermissionHelper(Fragment delegate)
	{
		super(delegate);
	}

	@Override
	public void performPermissionRequest(int requestCode, String... permissions)
	{
		getHost().requestPermissions(permissions, requestCode);
	}

	@Override
	public Context getContext()
	{
		// The context is the fragment's host activity, which Fragment returns as null when the
		// fragment is not attached.
		return getHost().getActivity();
	}

	@Override
	public boolean shouldShowRationale(String permission)
	{
		return getHost().shouldShowRequestPermissionRationale(permission);
	}

	@Override
	public FragmentManager getHostFragmentManager()
	{
		return getHost().getChildFragmentManager();
	}
}
