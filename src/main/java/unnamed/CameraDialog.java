package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog on the given context. Its one caller, the share entry of the settings search,
 * makes it and does not show it.
 */
public class CameraDialog extends Dialog {
    public CameraDialog(Context context) {
        super(context);
    }
}
