/*
 * Listener for the dialog opened on result code 104. Its positive button dismisses the dialog and
 * starts account activation for the stored email through the activity.
 */
package v2.mvp.ui.login.confirmaccount;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class PositiveButtonListener implements BaseButtonDialogFragment.BaseDialogListener {
    public final ConfirmAccountHistoryActivity activity;
    public final String email;

    public PositiveButtonListener(ConfirmAccountHistoryActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    /**
     * Empty, so the negative and neutral buttons take no action in this listener.
     */
    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            ConfirmAccountHistoryActivity.retryActiveAccount(activity, email);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
    }
}
