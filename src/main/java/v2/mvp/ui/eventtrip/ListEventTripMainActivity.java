package v2.mvp.ui.eventtrip;

import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.ui.eventtrip.eventtripping.ListEventTripFragment;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts ListEventTripFragment in R.id.content_frame of its layout and tags the screen as
 * groupTransferEvent.
 */
public class ListEventTripMainActivity extends MISAFragmentActivity {

    /**
     * Initialize views.
     */
    @Override
    public void initViews() {
        ListEventTripFragment eventTripListFragment = new ListEventTripFragment();
        putContentToFragment(eventTripListFragment, true);
    }

    /**
     * Get layout id.
     *
     * @return layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_list_event_trip_main;
    }

    /**
     * Get container id.
     *
     * @return container id
     */
    @Override
    public int getContainerId() {
        return R.id.content_frame;
    }

    /**
     * Get screen tag.
     *
     * @return Screen tag string.
     */
    @Override
    public String getScreenTag() {
        return FragmentConstants.groupTransferEvent;
    }
}
