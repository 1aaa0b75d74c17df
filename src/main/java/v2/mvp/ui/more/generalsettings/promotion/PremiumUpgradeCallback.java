/*
 * Passed by EnterPromotionFragment to CommonUtils.postInBackground after a code is accepted, and
 * reports the outcome on the main thread 500 ms later. On success it hides the loading dialog,
 * posts PremiumUpgradedEvent and shows the server message in a dialog. On failure it hides loading
 * and shows an error toast.
 */
package v2.mvp.ui.more.generalsettings.promotion;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.serviceresult.ExportParamaterServiceRes;

import unnamed.UpgradePremiumSuccessDialog;
import unnamed.ServiceCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.PremiumUpgradedEvent;

public class PremiumUpgradeCallback implements ServiceCallback {
    /**
     * Provides the loading dialog, context, activity and strings; if these fail when the delayed
     * calls run, the catch blocks only log.
     */
    private final EnterPromotionFragment fragment;
    private final ExportParamaterServiceRes result;

    public PremiumUpgradeCallback(EnterPromotionFragment fragment, ExportParamaterServiceRes result) {

        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void onFailure() {
        // Posting to the main looper lets either callback be called from any thread; the view work
        // runs 500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showFailureMessage(), 500);
    }

    @Override
    public void onSuccess() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSuccessDialog(result), 500);
    }

    /**
     * Hides loading, notifies listeners through the event bus, then shows the server's message in
     * a dialog.
     */
    private void showSuccessDialog(ExportParamaterServiceRes res) {
        try {
            fragment.hideDialogLoading();
            EventBus.getDefault().post(new PremiumUpgradedEvent());
            UpgradePremiumSuccessDialog dialog = new UpgradePremiumSuccessDialog(fragment.getContext(), fragment.getActivity(), false);
            dialog.setMessage(res.getMessage());

            dialog.show();

        } catch (Exception e) {
            CommonUtils.logException(e, "UpgradePremiumFragment onPurchasesUpdatedV2");
        }
    }

    private void showFailureMessage() {
        try {
            fragment.hideDialogLoading();
            CommonUtils.showToastError(fragment.getActivity(), fragment.getString(2131886617));
        } catch (Exception e) {
            CommonUtils.logException(e, "UpgradePremiumFragment onPurchasesUpdatedV2");
        }
    }
}
