/*
 * Handles the buttons of the confirm dialog that RegisterMISAIDActivity shows for register result
 * 106. It works like ActiveAccountDialogListener, but the value passed to requestActiveAccount is
 * the phone number text, which the activity then sends as the account user name. The negative and
 * neutral buttons only dismiss.
 */
package v2.mvp.ui.register.misaid;

import com.cyretro.finance.common.CommonUtils;

import unnamed.BaseButtonDialogFragment;

public class ActiveAccountRetryListener implements BaseButtonDialogFragment.BaseDialogListener {
    private final RegisterMISAIDActivity activity;
    private final String phone;

    public ActiveAccountRetryListener(RegisterMISAIDActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onPositive(BaseButtonDialogFragment dialog) {
        try {
            dialog.dismiss();
            // Any exception from the dismiss or the request is caught below and only logged, so
            // the user gets no message on that path.
            activity.requestActiveAccount(phone);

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
