package v2.mvp.ui.login.confirmaccount;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ApiClient;

/**
 * Positive dismisses the dialog and requests activation for the captured email. Negative and
 * neutral do nothing here, unlike DialogButtonListener. Used for code 104.
 */
public class PositiveButtonListener implements ApiClient.BaseDialogListener {
    public final ConfirmAccountHistoryActivity activity;
    public final String email;

    public PositiveButtonListener(ConfirmAccountHistoryActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onNegative(ApiClient dialog) {
    }

    @Override
    public void onPositive(ApiClient dialog) {
        try {
            dialog.dismiss();
            ConfirmAccountHistoryActivity.retryActiveAccount(activity, email);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNeutral(ApiClient dialog) {
    }
}
