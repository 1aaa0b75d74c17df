/*
 * Hosts SettingDataFragment in the container of its layout and passes every activity result on to
 * whichever fragment is current. This way, results of activities that the fragment starts reach
 * the fragment's own onActivityResult.
 */
package v2.mvp.ui.more;

import android.content.Intent;

import com.cyretro.finance.common.CommonUtils;

import unnamed.SettingDataFragment;

import v2.mvp.base.activity.MISAFragmentActivity;

    public class SettingDataActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return 2131493024;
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
            putContentToFragment(new SettingDataFragment(), true);
        } catch (Exception ex) {
            CommonUtils.logException(ex,
                    "SettingDataActivity  initView");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class runs first; the current fragment is then called directly with the same
        // request code, result code and data.
        getCurrentFragment().onActivityResult(requestCode, resultCode, data);

    }

}
