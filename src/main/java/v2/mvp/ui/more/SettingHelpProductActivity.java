/*
 * Hosts SettingHelpProductFragment in the container of its layout with no screen tag.
 * SettingAboutProductActivityV2 starts this activity for a result and reads KEY_FORWARD from the
 * returned extras.
 */
package v2.mvp.ui.more;

import com.cyretro.finance.common.CommonUtils;

import unnamed.SettingHelpProductFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

    public class SettingHelpProductActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return 2131493026;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    @Override
    public int getContainerId() {
        return 2131298127;
    }

    @Override
    public void initViews() {
        try {
            putContentToFragment(new SettingHelpProductFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex,
                    "SettingHelpProductActivity  initView");
        }
    }



}
