/*
 * Hosts ResetDataFragment as this activity's only content, placed into the container view of the
 * fragment_container layout when initViews runs; a failure while adding it is logged instead of
 * thrown.
 */
package v2.mvp.ui.more.resetdata;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ResetDataFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

public class ResetDataActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(new ResetDataFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "ResetDataActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    /**
     * No screen tag is reported for this screen.
     */
    @Override
    public String getScreenTag() {
        return null;
    }
}
