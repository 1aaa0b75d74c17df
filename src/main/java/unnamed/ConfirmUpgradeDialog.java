/*
 * Shows a confirmation dialog whose title, text and confirm label come from fields that the
 * setters fill. initViews binds those fields to the views and wires the two buttons. The width is
 * worked out from the screen of the activity passed in. The setters must be called before
 * initViews runs, or the views show null text.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.cyretro.finance.common.CommonUtils;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Asks the user to confirm paying coins for premium. The confirm button runs onConfirm and closes
 * the dialog; cancel only closes it.
 */
public class ConfirmUpgradeDialog extends BaseDialog {
    /**
     * Used only to measure the screen in getDialogWidth.
     */
    public Activity activity;
    /**
     * May be null; the confirm button then only closes the dialog.
     */
    public Runnable onConfirm;
    /**
     * Read only in initViews, so a value set after the views are bound is not shown.
     */
    public String dialogTitle, content, buttonText;

    public ConfirmUpgradeDialog(Context context, Activity activity, Runnable onConfirm) {
        super(context);
        this.activity = activity;
        this.onConfirm = onConfirm;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tvTitle)).setText(dialogTitle);
        ((TextView) findViewById(R.id.tvContent)).setText(content);
        TextView confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(v -> {
            // The dialog is dismissed before onConfirm runs, so it is already closed even if the
            // callback throws or opens another screen.
            dismiss();
            if (onConfirm != null) {
                onConfirm.run();
            }
        });
        findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_confirm_upgrade;
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getDialogWidth() {
        // The result is 90% of the screen width, truncated by the cast; a 1080 pixel wide screen
        // gives 972.
        return (int) (CommonUtils.getScreenWidth(activity) * 0.9);
    }
}
