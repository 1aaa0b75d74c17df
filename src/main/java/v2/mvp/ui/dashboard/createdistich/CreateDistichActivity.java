/*
 * When the views are set up, puts a new CreateDistichFragment into act_base_fragment_content of
 * the shared base layout, logging any failure instead of throwing. The activity reports no screen
 * tag and no screen name of its own.
 */
package v2.mvp.ui.dashboard.createdistich;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Hosts CreateDistichFragment, the screen that makes a distich picture to share.
 */
public class CreateDistichActivity extends MISAFragmentActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_base;
    }

    @Override
    public int getContainerId() {
        return R.id.act_base_fragment_content;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new CreateDistichFragment(), true);
        } catch (Exception e) {
            CommonUtils.logException(e, "CreateDistichActivity initViews");
        }
    }

    @Override
    public String getScreenTag() {
        return null;
    }
}
