/*
 * A tab container fragment for the dashboard. It supplies its layout and container IDs and seeds
 * the container with the dashboard fragment when views are set up. It makes the status bar
 * translucent again on back when two or fewer child fragments remain.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

public class DashboardContainerFragment extends BaseTabContainerFragment {
    public static DashboardContainerFragment newInstance() {
        Bundle args = new Bundle();
        DashboardContainerFragment fragment = new DashboardContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131492943;
    }

    @Override
    public int getContainerId() {
        return R.id.container_dashboard;
    }

    @Override
    public void initViews(View rootView) {
        try {
            // A failure to add the first fragment is logged rather than thrown out of view setup.
            addFragment(DashBoardFragment.newInstance(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "DashBoardFragmentMainContainer fragmentGettingStarted");
        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.overview;
    }

    @Override
    public void onBackPressed() {
        // The status bar change runs before the parent handles back, and only when the child
        // fragment stack is shallow.
        if (getChildFragmentManager().getFragments().size() <= 2) {
            if (getActivity() != null) {
                StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
            }
        }
        super.onBackPressed();
    }

}
