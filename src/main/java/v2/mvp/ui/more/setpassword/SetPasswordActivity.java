/*
 * Hosts the set-password fragment in this screen's container and, once that fragment reports
 * success, returns RESULT_OK with a Key_CheckLogin flag of true and closes. initViews builds the
 * fragment, wires returnLoginResult as its callback and places it, logging any failure instead of
 * throwing.
 */
package v2.mvp.ui.more.setpassword;

import android.content.Intent;
import android.os.Bundle;

import com.cyretro.finance.R;
import com.cyretro.finance.common.CommonUtils;

import v2.mvp.base.activity.MISAFragmentActivity;

public class SetPasswordActivity extends MISAFragmentActivity {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_password_layout;
    }

    @Override
    public int getContainerId() {
        return R.id.fragmentSetPassword;
    }

    @Override
    public String getScreenTag() {
        return null;
    }

    private void returnLoginResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Key_CheckLogin", true);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initViews() {
        try {
            SetPasswordFragment fragment = new SetPasswordFragment();
            // The fragment runs this callback only after it has stored the new credentials, so the
            // caller sees the flag only on success.
            fragment.setCallback(this::returnLoginResult);
            putContentToFragment(fragment, true);
        } catch (Exception e) {
            CommonUtils.logException(e, "SetPasswordActivity  initView");
        }
    }
}
