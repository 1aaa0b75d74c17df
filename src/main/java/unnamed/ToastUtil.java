package unnamed;

import android.content.Context;
import android.widget.Toast;

import org.acra.ACRA;

public final class ToastUtil {
    /**
     * Shows a string resource as a toast; runtime failures never reach the caller.
     */
    public static void showToast(Context context, int res, int duration) {
        try {
            Toast.makeText(context, res, duration).show();
        } catch (RuntimeException e) {
            // a toast that cannot be shown is ignored
            String logTag = ACRA.LOG_TAG;
        }
    }
}
