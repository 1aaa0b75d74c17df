/*
 * Handles the buttons of the confirm dialog that RegisterMISAIDActivity shows for register result
 * 107, using the phone number text in place of an email. If the activity was opened from login,
 * the positive button goes to login with that number. Otherwise it broadcasts the number and
 * finishes. Negative and neutral only dismiss the dialog.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class LoginHistoryRetryListener implements BaseButtonDialogFragment.BaseDialogListener {
    private final RegisterMISAIDActivity activity;
    private final String phone;

    public LoginHistoryRetryListener(RegisterMISAIDActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            if (activity.isOpenedFromLogin)
            {
                activity.navigateToLogin(phone);
                return;
            }
            // The broadcast carries the phone number under the same extra key the email variant
            // uses, so any receiver gets whichever value the user typed.
            activity.broadcastCurrentEmailAndPhone(phone);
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
