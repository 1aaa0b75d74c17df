/*
 * Listener for the dialog opened on result code 106. Its positive button dismisses the dialog and
 * asks the activity to request account activation for the stored email, while the negative and
 * neutral buttons only dismiss the dialog.
 */
package v2.mvp.ui.login.confirmaccount;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class DialogButtonListener implements BaseButtonDialogFragment.BaseDialogListener {
    public final ConfirmAccountHistoryActivity activity;
    public final String email;
    public DialogButtonListener(ConfirmAccountHistoryActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            // Any exception from dismissing or from starting the request is logged and not
            // rethrown.
            ConfirmAccountHistoryActivity.retryActiveAccount(activity, email);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }
}
