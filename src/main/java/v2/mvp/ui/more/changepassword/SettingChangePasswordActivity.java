/*
 * Hosts a single ChangePasswordFragment: initViews hands a new instance to putContentToFragment,
 * and the remaining overrides return fixed values for the layout, the container
 * (R.id.layoutContent) and the changePassword screen tag.
 */
package v2.mvp.ui.more.changepassword;

import com.cyretro.finance.common.CommonUtils;

import unnamed.FragmentConstants;
import unnamed.ChangePasswordFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn hình đổi mật khẩu của ứng dụng
 */
public class SettingChangePasswordActivity extends MISAFragmentActivity {

    @Override
    public void initViews() {
        try {
            putContentToFragment(new ChangePasswordFragment(), true);
        } catch (Exception ex) {
            // If creating or attaching the fragment fails, the exception is only logged and not
            // rethrown, so initViews returns normally.
            CommonUtils.logException(ex, "SettingChangePasswordActivity  initView");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493029;
    }

    @Override
    public int getContainerId() {
        return R.id.layoutContent;
    }

    @Override
    public String getScreenTag() {
        return FragmentConstants.changePassword;
    }
}
