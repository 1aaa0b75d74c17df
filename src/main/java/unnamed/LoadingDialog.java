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
}
