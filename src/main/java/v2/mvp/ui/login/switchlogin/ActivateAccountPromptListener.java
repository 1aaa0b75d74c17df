/*
 * Handles the buttons of the confirmation dialog that follows a history login returning code 104.
 * Its behaviour matches the alternate listener: positive dismisses and starts activation of the
 * stored username through the owning activity, and negative or neutral just dismiss.
 */
package v2.mvp.ui.login.switchlogin;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class ActivateAccountPromptListener implements BaseButtonDialogFragment.BaseDialogListener {

    private final SwitchUserLoginActivity owner;
    private final String username;

    public ActivateAccountPromptListener(SwitchUserLoginActivity owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            // activateAccount checks the network itself, so this may end in a toast instead of a
            // request.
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
