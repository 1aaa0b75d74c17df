package v2.mvp.ui.login.switchlogin;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ApiClient;

/**
 * Listener thực hiện active tài khoản
 */
public class ActivateAccountPromptAltListener implements ApiClient.BaseDialogListener {

    private final SwitchUserLoginActivity owner;
    private final String username;

    public ActivateAccountPromptAltListener(SwitchUserLoginActivity owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        try {
            // nhấn nút active
            dialog.dismiss();
            // Positive sends the activation request. Negative and neutral only dismiss.
            owner.activateAccount(username);
        } catch (Exception e) {
            CommonUtils.logException(e, "ConfirmAccountHistoryActivity  onPositveButtonListener");
        }
    }

    @Override
    public void onNegative(ApiClient dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNeutral(ApiClient dialog) {
        dialog.dismiss();
    }
}
