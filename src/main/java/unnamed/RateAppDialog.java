/*
 * Builds a two-button system alert that reports the user's choice to a caller-supplied listener.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Asks the user to rate the app, or to be asked again later.
 */
public class RateAppDialog {
    public interface Listener {
        void onLater();

        void onRate();
    }

    /**
     * The listener must be non-null once a button is tapped; with cancelable true, back or an
     * outside tap closes the dialog without calling either method.
     */
    public static void show(Activity activity, Listener listener, boolean cancelable) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> listener.onRate())
                .setNegativeButton(R.string.later, (dialog, which) -> listener.onLater())
                .setCancelable(cancelable)
                .show();
    }
}
