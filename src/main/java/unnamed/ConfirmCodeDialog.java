package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells the user that others confirmed their share code and coins were earned; confirming opens
 * the coins screen.
 */
public class ConfirmCodeDialog extends AlertDialog {
    public interface Listener {
        void onConfirmed();

        void onCancel();
    }

    public Activity activity;

    public ConfirmCodeDialog(Context context, Activity activity, Listener listener) {
        super(context);
        this.activity = activity;
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> listener.onConfirmed());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.close), (dialog, which) -> listener.onCancel());
    }

    /** whether the user may close it without choosing, by back or a touch outside */
    public void setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
    }
}
