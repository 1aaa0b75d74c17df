package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.ApiClient;

public class ActiveAccountDialogListener implements ApiClient.BaseDialogListener {
    private final RegisterMISAIDActivity activity;
    private final String email;

    public ActiveAccountDialogListener(RegisterMISAIDActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onPositive(ApiClient dialog) {
        try {
            dialog.dismiss();


            activity.requestActiveAccount(email);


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
