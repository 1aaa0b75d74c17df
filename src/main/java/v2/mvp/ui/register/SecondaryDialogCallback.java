/*
 * Button handler for the duplicate-email dialog raised by SocialLoginCallback.showDuplicateEmail:
 * the positive button opens the password confirm dialog that links the social account, the
 * negative one continues with plain social login, and neutral does nothing.
 */
package v2.mvp.ui.register;

import unnamed.BaseButtonDialogFragment;

public class SecondaryDialogCallback implements BaseButtonDialogFragment.BaseDialogListener {
        public final SocialLoginCallback callback;

        public SecondaryDialogCallback(SocialLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPositive(BaseButtonDialogFragment dialog) {
            this.callback.showEmailConfirmFromCallback();
        }

        @Override
        public void onNegative(BaseButtonDialogFragment dialog) {
            this.callback.onProceed();
        }

        @Override
        public void onNeutral(BaseButtonDialogFragment dialog) {
        }
    }
