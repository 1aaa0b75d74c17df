package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyretro.finance.common.CommonUtils;

/**
 * A tab's container: it shows the tab's screens one over another in its container view, each
 * pushed onto its own back stack, and sets the system bars when it comes back into view.
 */
public abstract class BaseTabContainerFragment extends BaseFragment {

    /**
     * The view in this fragment's layout that holds its child screens.
     */
    public abstract int getContainerId();

    public void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .add(getContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    public void updateSystemUi() {
        CommonUtils.setLightStatusBar(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            updateSystemUi();
        }
    }
}
