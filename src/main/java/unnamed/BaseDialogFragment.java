package unnamed;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Null leaves the dialog's own setting.
     */
    public Boolean cancelOnTouchOutside;

    /**
     * Kept until the dialog exists, then applied to it.
     */
    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && cancelOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }
}
