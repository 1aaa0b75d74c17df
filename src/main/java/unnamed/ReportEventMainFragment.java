/*
 * Fragment that shows an event's report as two tabs, a person list and the event's transaction
 * history, both built from the same event. newInstance stores the event and a flag in the
 * arguments; initViews reads them and finds the tab and pager views; onDelayedInit then builds the
 * tabs, so it depends on initViews having run first. Each step catches and logs any exception
 * rather than failing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;

import v2.mvp.customview.CustomToolbarV2;
import vn.com.cyretro.misafinancialbook.R;

public class ReportEventMainFragment extends BaseFragment {

    public static String KEY_EVENT_ARG = "KEY_EVENT";
    public static String KEY_CHECK_ALL_PERSON = "KEY_CHECKALLPERSON";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Event event;
    public boolean checkAllPerson;

    @Override
    public int getLayoutId() {
        return 2131493290;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.transferGroupMembers;
    }

    /**
     * The event and flag go into the arguments bundle, which Android keeps when it recreates the
     * fragment, rather than into fields.
     */
    public static ReportEventMainFragment newInstance(Event event, boolean checkAllPerson) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        args.putBoolean(KEY_CHECK_ALL_PERSON, checkAllPerson);
        ReportEventMainFragment fragment = new ReportEventMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        try {
            // If the arguments are missing, the exception is caught below and event stays null.
            event = (Event) getArguments().getSerializable(KEY_EVENT_ARG);
            checkAllPerson = getArguments().getBoolean(KEY_CHECK_ALL_PERSON);
            tabLayout = view.findViewById(R.id.tabs);
            viewPager = view.findViewById(R.id.viewPager);

        } catch (Exception e) {
            CommonUtils.logException(e, "ListPersonMainFragment  " +
                    "fragmentGettingStarted");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        super.setupToolbar(customToolbar);
        customToolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
        setupTabLayout();
    }

    /**
     * If initViews failed, viewPager or tabLayout is null; the exception is caught and the pager
     * is left without an adapter.
     */
    public final void setupTabLayout() {
        try {
            TabFragmentPagerAdapter adapter = new
                    ReportEventPagerAdapter(getChildFragmentManager());

            ListPersonFragment listPersonFragment = ListPersonFragment.newInstance(event);

            EventTransactionHistoryFragment listEventFragment = EventTransactionHistoryFragment.newInstance(event);

            adapter.addFragment(listPersonFragment, getString(2131889020));
            adapter.addFragment(listEventFragment, getString(2131888226));
            viewPager.setAdapter(adapter);
            // The limit equals the page count, 2 here, so neither tab's fragment is destroyed when
            // the other is shown.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            tabLayout.setupWithViewPager(viewPager);
            // Worked case: checkAllPerson true opens page 0, the person list; false opens page 1,
            // the transaction history.
            if (checkAllPerson) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ReportEventMainFragment  " +
                    "setupTabLayout");
        }

    }

    /**
     * Adds nothing beyond the base adapter.
     */
    public static class ReportEventPagerAdapter extends TabFragmentPagerAdapter {
        public ReportEventPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    }


}
