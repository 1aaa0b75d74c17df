/*
 * Shows text passed in at construction in a dialog that reuses the confirm-upgrade layout. The
 * confirm button becomes a close button and the cancel button is hidden. The dialog is sized to
 * 90% of the screen width.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Shows the data of the last purchase sent for recovery, as selectable text the user can pass on
 * to support.
 */
public class PurchaseRecoveryDialog extends BaseDialog {
    public Activity activity;
    public String recoveryData;
    public String titleText;

    /**
     * The data is stored once here and shown in selectable text when initViews runs.
     */
    public PurchaseRecoveryDialog(Context context, Activity activity, FragmentManager fragmentManager, String recoveryData) {
        super(context);
        this.activity = activity;
        this.recoveryData = recoveryData;
    }

    /**
     * initViews reads the title only once, so this must be called before the views are built, or
     * the title stays as it was.
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).setText(titleText);
        TextView content = findViewById(R.id.tvContent);
        content.setText(recoveryData);
        content.setTextIsSelectable(true);
        TextView closeButton = findViewById(R.id.btnConfirm);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(v -> dismiss());
        findViewById(R.id.btnCancel).setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        // A shared layout, so initViews has to retext btnConfirm and hide btnCancel.
        return R.layout.dialog_confirm_upgrade;
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getDialogWidth() {
        // For example, a 1080-pixel-wide screen gives 972 pixels; the cast drops any fraction.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
