/*
 * Handles the buttons of the confirmation dialog that SwitchUserLoginActivity shows when a history
 * login returns code 106. The positive button closes the dialog and asks the owning activity to
 * activate the username captured at construction. The other two buttons only close it.
 */
package v2.mvp.ui.login.switchlogin;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

/**
 * Listener thực hiện active tài khoản
 */
public class ActivateAccountPromptAltListener implements BaseButtonDialogFragment.BaseDialogListener {

    private final SwitchUserLoginActivity owner;
    private final String username;

    public ActivateAccountPromptAltListener(SwitchUserLoginActivity owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        // Exceptions from dismissing the dialog or from the activation call are only logged, never
        // rethrown.
        try {
            // nhấn nút active
            dialog.dismiss();
            owner.activateAccount(username);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }
}
