package v2.mvp.ui.register;

import unnamed.ApiClient;

/**
 * Same choice as PrimaryDialogCallback for the duplicate-email dialog. It does not dismiss the
 * dialog itself.
 */
public class SecondaryDialogCallback implements ApiClient.BaseDialogListener {
        public final SocialLoginCallback callback;

        public SecondaryDialogCallback(SocialLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPositive(ApiClient dialog) {
            this.callback.showEmailConfirmFromCallback();
        }

        @Override
        public void onNegative(ApiClient dialog) {
            this.callback.onProceed();
        }

        @Override
        public void onNeutral(ApiClient dialog) {
        }
    }
