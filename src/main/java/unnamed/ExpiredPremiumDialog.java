/*
 * Shows the expired-Premium layout with two buttons: upgrade dismisses the dialog and opens the
 * upgrade screen from the given activity, while close only dismisses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells a user whose Premium has expired that the account is locked, and offers the upgrade
 * screen.
 */
public class ExpiredPremiumDialog extends BaseDialog {
    public Activity activity;

    public ExpiredPremiumDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void initViews() {
        findViewById(R.id.btnUpgrade).setOnClickListener(this::onUpgradeClick);
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
    }

    /**
     * Dismisses before starting the upgrade screen, so the dialog is already gone when the user
     * comes back.
     */
    private void onUpgradeClick(View view) {
        dismiss();
        CommonUtils.startActivity(activity, UpgradePremiumActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_expired_premium;
    }

    @Override
    public void loadData() {
    }

    /**
     * Ninety percent of the activity's screen width; for example, 1080 px gives 972.
     */
    @Override
    public int getDialogWidth() {
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
