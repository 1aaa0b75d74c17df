/*
 * Premium-upgrade dialog. initViews binds the description, back image, upgrade layout and cancel
 * text. loadData then makes the window background transparent, fills the description with two
 * formatted prices, and wires the clicks. Upgrade and cancel clicks go to the UpgradeListener when
 * one is set, while the back image only dismisses the dialog. The dialog is 90% of the screen
 * width.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import com.cyretro.finance.common.CommonUtils;

import v2.mvp.customview.CustomTextView;

public class UpgradePremiumDialog extends BaseDialog {

    public Activity activity;


    public interface UpgradeListener {
        void onUpgrade();
        void onCancel();
    }

    public ImageView imageView;
    public CustomTextView descriptionText;
    public LinearLayout upgradeLayout;
    public TextView cancelView;

    public UpgradeListener listener;

    public UpgradePremiumDialog(Context context, Activity activity, Date cancelDate, UpgradeListener listener) {
        super(context);
        this.activity = activity;

        this.listener = listener;
    }

    @Override
    public void initViews() {
        try {
            CustomTextView goPremiumText = findViewById(R.id.tvGoPremium);
            descriptionText = findViewById(R.id.tvDetail);
            imageView = findViewById(R.id.imgBack);
            upgradeLayout = findViewById(R.id.layoutUpgrade);
            cancelView = findViewById(R.id.tvCancel);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogUpgradePremiumSuccess initView");
        }
    }

    @Override
    public void loadData() {
        try {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The resource format string receives the amounts 19000 and 89000 as currency text in
            // its two slots, and the result is parsed as HTML. If initViews failed to find
            // tvDetail, descriptionText is null, the exception is logged here, and the click
            // listeners are left unset.
            descriptionText.setText(Html.fromHtml(String.format(activity.getString(R.string.upgrade_premium_description),
                    CommonUtils.formatCurrencyWithSymbol(context, 19000.0, null),
                    CommonUtils.formatCurrencyWithSymbol(context, 89000.0, null))));
            imageView.setOnClickListener(this::dismissDialog);
            upgradeLayout.setOnClickListener(this::onUpgradeClick);
            cancelView.setOnClickListener(this::onCancelClick);
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogUpgradePremiumSuccess onViewCreated");
        }
    }
    private void onUpgradeClick(View view) {
        // The listener may be null; in that case the click does nothing and the dialog stays open.
        if (listener != null) {
            listener.onUpgrade();
        }
    }

    private void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void dismissDialog(View view) {
        try {
            dismiss();
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogUpgradePremiumSuccess onViewCreated");
        }
    }
    @Override
    public int getDialogWidth() {
        // The cast truncates the fraction: a screen width of 1080 gives 972, and 1081 gives 972.9,
        // which becomes 972.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_upgrade_premium_standard;
    }

}
