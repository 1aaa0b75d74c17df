/*
 * Sets up a two-tab pager for the event report, with in-progress events at position 0 and
 * completed events at position 1, both hosted by this fragment's child fragment manager. initViews
 * must run first, because getCurrentFragment returns null until the adapter is assigned.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The event report: a tab of events in progress and a tab of completed ones.
 */
public class EventReportContainerFragment extends BaseFragment {

    public ViewPager viewPager;
    public TabFragmentPagerAdapter adapter;

    public static EventReportContainerFragment newInstance() {
        return new EventReportContainerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_report_v2;
    }

    @Override
    public void initViews(View rootView) {
        try {
            viewPager = rootView.findViewById(R.id.viewpager);
            // The child fragment manager binds the tab fragments to this fragment's lifecycle.
            adapter = new TabFragmentPagerAdapter(getChildFragmentManager());
            // Insertion order sets the positions that getCurrentFragment indexes into.
            adapter.addFragment(new EventReportListFragment(), getString(R.string.report_event_in_process));
            adapter.addFragment(new EventReportFragment(), getString(R.string.report_event_completed));
            viewPager.setAdapter(adapter);
            ((TabLayout) rootView.findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        } catch (Exception e) {
            // The failure is only logged, which leaves the pager partly set up.
            CommonUtils.logException(e, "EventReportContainerFragment initViews");
        }
    }

    /** The tab on screen. */
    public Fragment getCurrentFragment() {
        return adapter == null ? null : adapter.getItem(viewPager.getCurrentItem());
    }
}
