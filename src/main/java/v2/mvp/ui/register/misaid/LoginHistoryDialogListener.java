/*
 * Handles the buttons of the confirm dialog that RegisterMISAIDActivity shows for register result
 * 105. The positive button either opens the login screen prefilled with the stored email, or
 * broadcasts that email and closes the registration screen. Which one it does depends on whether
 * the activity was opened from login. The other buttons only dismiss.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class LoginHistoryDialogListener implements BaseButtonDialogFragment.BaseDialogListener {
    private final RegisterMISAIDActivity activity;

    private final String email;

    public LoginHistoryDialogListener(RegisterMISAIDActivity activity,String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            // navigateToLogin already finishes the activity, so the return keeps the broadcast and
            // the second finish from running on the same path.
            if (activity.isOpenedFromLogin)
            {
                activity.navigateToLogin(email);
                return;
            }
            activity.broadcastCurrentEmailAndPhone(email);
            activity.finish();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ConfirmAccountHistoryActivity  onPositveButtonListener");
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
