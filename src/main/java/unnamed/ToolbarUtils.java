package unnamed;

import android.app.Activity;
import android.view.View;

import vn.com.cyretro.misafinancialbook.R;

/**
 * Toolbar helpers shared by screens hosted in an activity with an app bar.
 */
public class ToolbarUtils {

    /**
     * Shows or hides the shadow under the host activity's app bar; an activity without one is left as it is.
     */
    public static void setToolbarShadow(Activity activity, boolean show) {
        if (activity == null) {
            return;
        }
        View appBar = activity.findViewById(R.id.appbar);
        if (appBar != null) {
            appBar.setElevation(show ? 4 * activity.getResources().getDisplayMetrics().density : 0);
        }
    }
}
