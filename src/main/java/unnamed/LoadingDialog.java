package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import vn.com.cyretro.misafinancialbook.R;

/**
 * The "please wait" dialog shown while a screen loads or saves.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        // In place of the spinner art: a plain placeholder with the word Loading…
        setIndeterminateDrawable(context.getDrawable(R.drawable.img_loading));
    }

    /** Shows the dialog, with the given message beside the placeholder when showMessage is set. */
    public void show(boolean showMessage, String message) {
        setMessage(showMessage ? message : null);
        if (!isShowing()) {
            show();
        }
    }
}
