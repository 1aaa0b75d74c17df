/*
 * A two-button AlertDialog whose confirm and cancel buttons call the Listener given at
 * construction, after which the AlertDialog closes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Asks the user to confirm entering a share code that a notification brought.
 */
public class InviteDialog extends AlertDialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public Activity activity;

    public InviteDialog(Context context, Activity activity, Listener listener) {
        super(context);
        this.activity = activity;
        // Button labels are read from the context's string resources once, when the dialog is
        // built.
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> listener.onCancel());
    }
}
