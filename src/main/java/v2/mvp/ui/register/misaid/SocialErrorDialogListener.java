/*
 * Handles the buttons of the duplicate-email dialog built by SocialLoginCallback. The positive
 * button reopens the password dialog to link the account. The negative button goes on with plain
 * social login for the same session. The neutral button only dismisses.
 */
package v2.mvp.ui.register.misaid;

import unnamed.BaseButtonDialogFragment;

public class SocialErrorDialogListener implements BaseButtonDialogFragment.BaseDialogListener {

    private final SocialLoginCallback callback;

    public SocialErrorDialogListener(SocialLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        callback.showSocialDialog();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        // The dialog is dismissed first, so the login that follows starts with no dialog left on
        // screen.
        callback.onProceed();
    }
}
