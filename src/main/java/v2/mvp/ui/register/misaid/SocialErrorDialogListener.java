package v2.mvp.ui.register.misaid;

import unnamed.ApiClient;

public class SocialErrorDialogListener implements ApiClient.BaseDialogListener {

    private final SocialLoginCallback callback;

    public SocialErrorDialogListener(SocialLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        dialog.dismiss();
        callback.showSocialDialog();
    }

    @Override
    public void onNeutral(ApiClient dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegative(ApiClient dialog) {
        dialog.dismiss();
        callback.onProceed();
    }
}
