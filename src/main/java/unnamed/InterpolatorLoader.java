/*
 * Loads an animation interpolator from a resource ID by handing the context and ID to Android's
 * AnimationUtils.
 */
package unnamed;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class InterpolatorLoader {

    public static Interpolator loadInterpolator(Context context, int resid) {
        return AnimationUtils.loadInterpolator(context, resid);
    }
}
