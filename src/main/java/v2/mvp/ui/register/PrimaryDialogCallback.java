/*
 * Button handler for the account-exists dialog raised by SocialLoginCallback: each button first
 * dismisses the dialog, then positive opens the password confirm dialog, negative goes on with
 * plain social login, neutral does nothing.
 */
package v2.mvp.ui.register;

import unnamed.BaseButtonDialogFragment;

public class PrimaryDialogCallback implements BaseButtonDialogFragment.BaseDialogListener {
    public final SocialLoginCallback callback;

    public PrimaryDialogCallback(SocialLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        callback.showEmailConfirmFromCallback();
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
        callback.onProceed();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {

    }
}
