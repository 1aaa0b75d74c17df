package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "please wait" dialog shown while a screen loads or saves.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    /** Shows the dialog, with the given message under the spinner when showMessage is set. */
    public void show(boolean showMessage, String message) {
        setMessage(showMessage ? message : null);
        if (!isShowing()) {
            show();
        }
    }
}
