package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import vn.com.cyretro.misafinancialbook.R;

/**
 * A report screen that hosts one report fragment at a time; the report tab asks it for the one on
 * screen to pass on searches and settings.
 */
public abstract class ReportContainerFragment extends BaseTabContainerFragment {

    /** The report shown first. */
    public abstract Fragment createFirstFragment();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_container;
    }

    @Override
    public int getContainerId() {
        return R.id.report_container;
    }

    @Override
    public void initViews(View rootView) {
        if (getCurrentFragment() == null) {
            replaceFragment(createFirstFragment());
        }
    }

    public Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(getContainerId());
    }
}
