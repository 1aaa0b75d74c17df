/*
 * Receives the outcome of the Facebook login started by SwitchUserLoginActivity.loginWithFacebook.
 * On success, the social session goes to the activity's presenter together with the currently
 * selected history user. On failure, the loading dialog is hidden and an authentication-failed
 * toast appears.
 */
package v2.mvp.ui.login.switchlogin;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.SocialSession;

import unnamed.SocialCallback;

import vn.com.cyretro.misafinancialbook.R;

public class FacebookLoginCallback implements SocialCallback {

    private final SwitchUserLoginActivity owner;

    public FacebookLoginCallback(SwitchUserLoginActivity switchUserLoginActivity) {
        owner = switchUserLoginActivity;
    }

    @Override
    public void onSuccess(SocialSession socialSession) {
        // Unlike onFailed, this call has no try/catch, and it passes selectedUser exactly as a row
        // tap or removal last set it.
        owner.presenter.onSocialLogin(owner, owner.selectedUser, socialSession);
    }

    @Override
    public void onFailed() {
        try {
            owner.hideDialogLoading();
            CommonUtils.showToastError(owner, owner.getString(R.string.show_error_authenticated_failed));
        } catch (Exception e) {
            CommonUtils.logException(e, "SwitchUserLoginActivity onSuccess");
        }
    }
}
