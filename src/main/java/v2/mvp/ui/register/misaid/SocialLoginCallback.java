/*
 * Receives the outcome of the CheckSocialAccountTask started in handleSocialSession and turns it
 * into UI on the activity. A duplicate email opens a ConfirmDialog with SocialErrorDialogListener,
 * and a duplicate account opens a ConfirmDialogFragment with SocialMergeDialogListener. Both
 * dialog listeners come back through onProceed or showSocialDialog. Those calls reuse the session
 * held here, so every later step acts on the same social login.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.SocialSession;

import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialog;

import v2.mvp.ui.login.CheckSocialAccountTask;

import vn.com.cyretro.misafinancialbook.R;

public class SocialLoginCallback implements CheckSocialAccountTask.CheckSocialAccountCallback {

    private final RegisterMISAIDActivity activity;
    private final SocialSession session;


    public SocialLoginCallback(RegisterMISAIDActivity activity, SocialSession session ) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public void showDuplicateEmail(String msg) {
        try {
            ConfirmDialog fragment = ConfirmDialog.newInstanceWithButtons( msg,
                    new SocialErrorDialogListener(this), R.string.retry_retry_sync, R.string.cancel);
            fragment.show(activity.getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public void showDuplicateAccount(String msg) {
        try {
            ConfirmDialogFragment.newInstance(activity.getString(R.string.employee_confirmation), msg, new SocialMergeDialogListener(this), R.string.retry_retry_sync, R.string.cancel).show(activity.getSupportFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }
    }

    @Override
    public void onFinished() {
        // Hides the loader once the task has finished, whichever path it took.
        activity.hideLoading();
    }

    @Override
    public void onProceed() {
        // Goes on with social login for the stored session through the activity's login presenter.
        activity.loginSocial(session);
    }

    public void showSocialDialog() {
        activity.showSocialDialog(session);
    }
}
