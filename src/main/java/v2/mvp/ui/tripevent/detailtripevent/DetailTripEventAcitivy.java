/*
 * Hosts the event detail screen. initViews reads the event id from the launching intent and puts a
 * DetailTripEventFragment into the container. Activity results are forwarded by hand to that
 * fragment, and to the child content of an EventTransactionAddMainFragment when one is on top.
 * Back and resume reset the status bar when few fragments remain.
 */
package v2.mvp.ui.tripevent.detailtripevent;

import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.DetailTripEventFragment;
import unnamed.StatusBarCompat;
import unnamed.EventTransactionAddMainFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

/**
 * Hosts DetailTripEventFragment for one event. Activity results go to that fragment, and also to the
 * child content of a EventTransactionAddMainFragment when that fragment is on top.
 */
public class DetailTripEventAcitivy extends MISAFragmentActivity {

    /**
     * Kept so onActivityResult can reach the fragment. It is assigned before the id is set, so
     * after a failure in initViews it can exist without ever being added.
     */
    public DetailTripEventFragment detailFragment;
    @Override
    public int getLayoutId() {
        return 2131492945;
    }

    @Override
    public void initViews() {
        try {
            // Extras are null when the intent carries none. getString then throws, the catch logs
            // it, and no fragment is shown.
            Bundle bundle = getIntent().getExtras();
            detailFragment = new DetailTripEventFragment();
            detailFragment.setEventId(bundle.getString("Key_Event_Id"));
            putContentToFragment(detailFragment,true);
        } catch (Exception e) {
            CommonUtils.logException(e, "DetailTripEventAcitivy initView");
        }
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.transferGroupDetail;
    }

    @Override
    public int getContainerId() {
        return 2131296664;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The isAdded check skips delivery to a fragment that was created but never attached.
            if (detailFragment != null && detailFragment.isAdded()) {
                detailFragment.onActivityResult(requestCode, resultCode, data);
            }
            // The child content gets the result only when the top fragment has this type and its
            // child content is non-null.
            if (getCurrentFragment() instanceof EventTransactionAddMainFragment
            ) {
                EventTransactionAddMainFragment transactionAddMainFragment = (EventTransactionAddMainFragment) getCurrentFragment();
                if (transactionAddMainFragment.getChildContent() != null)
                    transactionAddMainFragment.getChildContent().onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DetailTripEventAcitivy onActivityResult");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The count is taken after super.onBackPressed has handled the back step. The light,
        // non-translucent status bar is restored only when exactly 2 fragments remain.
        int count = getSupportFragmentManager().getFragments().size();
        if (count == 2) {
            CommonUtils.setLightStatusBar(this);
            StatusBarCompat.makeStatusBarTranslucent(this, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the same status bar reset happens only when a single fragment is present.
        int count = getSupportFragmentManager().getFragments().size();
        if (count == 1 ) {
            CommonUtils.setLightStatusBar(this);
            StatusBarCompat.makeStatusBarTranslucent(this, false);
        }
    }

}
