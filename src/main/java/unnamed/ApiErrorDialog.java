package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Tells the user that the server refused the request (for example the account was opened on
 * another device); its one button closes it.
 */
public class ApiErrorDialog extends AlertDialog {
    public Activity activity;

    public ApiErrorDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> dismiss());
    }
}
