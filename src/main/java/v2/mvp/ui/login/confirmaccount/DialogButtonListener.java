package v2.mvp.ui.login.confirmaccount;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

/**
 * Same positive action as PositiveButtonListener, but negative and neutral also dismiss the
 * dialog. Used for login error code 106.
 */
public class DialogButtonListener implements BaseButtonDialogFragment.BaseDialogListener {
    public final ConfirmAccountHistoryActivity activity2;
    public final String emailV2;
    public DialogButtonListener(ConfirmAccountHistoryActivity activity2, String emailV2) {
        this.activity2 = activity2;
        this.emailV2 = emailV2;
    }

    @Override
    public void onNegative(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            ConfirmAccountHistoryActivity.retryActiveAccount(activity2, emailV2);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNeutral(BaseButtonDialogFragment dialog) {
        dialog.dismiss();
    }
}
