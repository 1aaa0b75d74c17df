package v2.mvp.ui.register;

import unnamed.ApiClient;

/**
 * Buttons of the duplicate-account dialog. Positive asks for the password to link accounts;
 * negative logs in with the social account alone. The dialog is dismissed before either action.
 */
public class PrimaryDialogCallback implements ApiClient.BaseDialogListener {
    public final SocialLoginCallback callback;

    public PrimaryDialogCallback(SocialLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        dialog.dismiss();
        callback.showEmailConfirmFromCallback();
    }

    @Override
    public void onNegative(ApiClient dialog) {
        dialog.dismiss();
        callback.onProceed();
    }

    @Override
    public void onNeutral(ApiClient dialog) {

    }
}
