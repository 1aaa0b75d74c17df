/*
 * An Interpolator that must also report its current progress through getProgress.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class ProgressInterpolator implements Interpolator {
    public abstract float getProgress ();
}
