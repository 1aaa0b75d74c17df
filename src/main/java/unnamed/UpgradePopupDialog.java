/*
 * Fills a dialog layout with the picture, title and message passed to the constructor and wires
 * its two buttons. The shorter constructor makes the popup cancelable, while the longer one lets
 * the caller choose. The activity passed in both starts the upgrade screen and sets the dialog
 * width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.ui.more.upgrade.UpgradePremiumActivity;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells a free user that a feature needs Premium: a picture, a title and a message, with a button
 * that opens the upgrade screen and one that closes the popup.
 */
public class UpgradePopupDialog extends BaseDialog {

    public Activity activity;
    public String title;
    public String message;
    public int imageResId;

    public UpgradePopupDialog(Context context, Activity activity, String title, String message, int imageResId) {
        this(context, activity, title, message, imageResId, true);
    }

    public UpgradePopupDialog(Context context, Activity activity, String title, String message, int imageResId, boolean cancelable) {
        super(context);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.imageResId = imageResId;
        setCancelable(cancelable);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadData() {
        // Any exception while binding is logged rather than thrown, and the steps after it are
        // skipped.
        try {
            ((ImageView) findViewById(R.id.upgradeImageView)).setImageResource(imageResId);
            ((TextView) findViewById(R.id.upgradeTitleView)).setText(title);
            ((TextView) findViewById(R.id.upgradeDescriptionView)).setText(message);
            // The popup is dismissed before the upgrade screen starts, so it is not left open
            // behind it.
            findViewById(R.id.upgradeButton).setOnClickListener(v -> {
                dismiss();
                activity.startActivity(new Intent(activity, UpgradePremiumActivity.class));
            });
            findViewById(R.id.upgradeCancelView).setOnClickListener(v -> dismiss());
        } catch (Exception e) {
            CommonUtils.logException(e, "UpgradePopupDialog loadData");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upgrade_popup;
    }

    @Override
    public int getDialogWidth() {
        // Nine tenths of the screen width, cut to an int: a 1080-pixel screen gives 972.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
