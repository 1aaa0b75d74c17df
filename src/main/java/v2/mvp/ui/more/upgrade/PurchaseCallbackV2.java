/*
 * Handles the result of registering a new purchase with the server; registerPurchases creates one
 * instance per successful registration. Each outcome waits 500 ms on the main looper, then hides
 * the activity's loading dialog. Failure shows the purchase setup error toast; success posts a
 * PremiumUpgradedEvent on the default EventBus and opens the success screen through the activity's
 * static showUpgradeSuccess.
 */
package v2.mvp.ui.more.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;

import unnamed.PremiumUpgradedEvent;
import unnamed.ServiceCallback;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

public class PurchaseCallbackV2 implements ServiceCallback {
    private final UpgradePremiumActivity activity;

    public PurchaseCallbackV2(UpgradePremiumActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).postDelayed(this::showError, 500);
    }

    /**
     * Runs on the main thread through the Handler; any exception, such as one from a destroyed
     * activity, is logged instead of propagated.
     */
    private void showError() {
        try {
            activity.hideDialogLoading();
            CommonUtils.showToastError(activity, activity.getString(R.string.purchase_setup_error_message));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdatedV2");
        }
    }

    @Override
    public void onSuccess() {
        new Handler(Looper.getMainLooper()).postDelayed(this::showSuccess, 500);
    }

    private void showSuccess() {
        try {
            activity.hideDialogLoading();
            EventBus.getDefault().post(new PremiumUpgradedEvent());
            UpgradePremiumActivity.showUpgradeSuccess(activity);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdatedV2");
        }
    }
}
