package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ApiClient;

public class ActiveAccountRetryListener implements ApiClient.BaseDialogListener {
    private final RegisterMISAIDActivity activity;
    private final String phone;

    public ActiveAccountRetryListener(RegisterMISAIDActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        try {
            dialog.dismiss();
            activity.requestActiveAccount(phone);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "ConfirmAccountHistoryActivity  onPositveButtonListener");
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
