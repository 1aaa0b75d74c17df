/*
 * Opens the add/edit screen for an event. It reads an Event and an edit-mode number from the
 * launching intent and places an AddEventTripFragment, bound to both, in R.id.content_frame.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

import android.os.Bundle;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.event.Event;

import unnamed.BaseMvpFragment;
import unnamed.EventMembersListener;
import unnamed.FragmentConstants;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class AddEditEventDetailActivityMain extends MISAFragmentActivity {

    /**
     * Initialize views.
     */
    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        // Without extras no fragment is added and the container stays empty.
        if (extras != null) {
            Event contentDetailSerial = (Event) extras.getSerializable("ContentDetailSerrial");
            // Bundle.getInt returns 0 when the key is absent; the number is then mapped through
            // AddEditMode.getEditMode.
            int mode = extras.getInt("EditMode");
            CommonEnum.AddEditMode editMode = CommonEnum.AddEditMode.getEditMode(mode);
            BaseMvpFragment<Event, EventMembersListener> addEventTripFragment = new AddEventTripFragment();
            // The event is null when its key is missing and is passed on as is.
            addEventTripFragment.bindArguments(contentDetailSerial, editMode);
            putContentToFragment(addEventTripFragment, true);
        }
    }

    /**
     * Get layout id.
     *
     * @return layout id
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_event_detail;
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
        return FragmentConstants.addTransferGroup;
    }

    /**
     * Check request custom transition
     *
     * @return TRUE: request, FALSE: no request
     */
    @Override
    public boolean shouldUseCustomTransition() {
        return true;
    }
}
