/*
 * Receives the outcome of CheckSocialAccountTask for one social session and turns it into UI. It
 * hides the loading dialog when the check finishes and goes straight to social login when told to
 * proceed. On a clash it shows a confirm dialog whose buttons either open the password confirm
 * dialog for linking or go on with login. The activity and session are fixed at construction, so
 * every path acts on the session that started the check.
 */
package v2.mvp.ui.register;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.SocialSession;

import unnamed.ConfirmDialogFragment;
import unnamed.ConfirmDialog;

import v2.mvp.ui.login.CheckSocialAccountTask;

import vn.com.cyretro.misafinancialbook.R;

public class SocialLoginCallback implements CheckSocialAccountTask.CheckSocialAccountCallback {
        public final RegisterActivity activity;
        public final SocialSession session;

        public SocialLoginCallback(RegisterActivity activity, SocialSession session) {
            this.activity = activity;
            this.session = session;
        }

        @Override
        public void onFinished() {
            this.activity.hideDialogLoading();
        }

        @Override
        public void onProceed() {
            RegisterActivity.loginSocialStatic(this.activity, this.session);
        }

        /**
         * Not part of the task callback; the two dialog listeners call it to open the password
         * confirm dialog for this session.
         */
        public void showEmailConfirmFromCallback() {
            this.activity.showEmailConfirmDialog(this.session);
        }

        /**
         * Both dialogs are shown with an empty tag, and any exception from building or showing
         * them is logged rather than thrown.
         */
        @Override
        public void showDuplicateEmail(String email) {
            try {
                ConfirmDialog.newInstanceWithButtons(
                        email,
                        new SecondaryDialogCallback(this),
                        R.string.btn_ok,
                        R.string.btn_cancel
                ).show(this.activity.getSupportFragmentManager(), "");
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }
        }

        @Override
        public void showDuplicateAccount(String msg) {
            try {
                ConfirmDialogFragment.newInstance(
                        this.activity.getString(R.string.account_exists_title),
                        msg,
                        new PrimaryDialogCallback(this),
                        R.string.btn_ok,
                        R.string.btn_cancel
                ).show(this.activity.getSupportFragmentManager(), "");
            } catch (Exception e) {
                CommonUtils.logStcException(e);
            }
        }
    }
