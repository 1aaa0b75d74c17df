/*
 * Hosts SettingUtilitiesFragment for the feedback screen, placing it in the container when views
 * are initialised and logging any exception from that step. It reports the feedback-development
 * constant as its screen tag.
 */
package v2.mvp.ui.more;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.SettingUtilitiesFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

    public class SettingFeedBackactivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return 2131493025;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.feedbackDevelopment;
    }

    @Override
    public int getContainerId() {
        return 2131298127;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new SettingUtilitiesFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex,
                    "SettingFeedBackactivity  initView");
        }
    }

}
