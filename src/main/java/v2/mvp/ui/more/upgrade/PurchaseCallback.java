package v2.mvp.ui.more.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.cyretro.finance.common.CommonUtils;

import unnamed.PremiumUpgradedEvent;
import unnamed.ServiceCallback;
import org.greenrobot.eventbus.EventBus;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Passed to CommonUtils.postInBackground after recoverPurchase succeeds. Both outcomes wait 500 ms
 * on the main looper and hide loading. On success it also posts a PremiumUpgradedEvent through
 * EventBus.getDefault().l and opens the success screen.
 */
public class PurchaseCallback implements ServiceCallback {
    private final UpgradePremiumActivity activity;

    public PurchaseCallback(UpgradePremiumActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onFailure() {
        new Handler(Looper.getMainLooper()).postDelayed(this::showError, 500);
    }

    private void showError() {
        try {
            activity.hideDialogLoading();
            CommonUtils.showToastError(activity, activity.getString(R.string.purchase_setup_error_message));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdated");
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
            CommonUtils.logException(ex, "UpgradePremiumFragment onPurchasesUpdated");
        }
    }
}
