/*
 * Sets an animator's auto-cancel flag, so that starting it cancels other running animators with
 * the same target and properties.
 */
package unnamed;

import android.animation.ObjectAnimator;

public class ObjectAnimatorHelper {
    public static void setAutoCancel(ObjectAnimator objectAnimator, boolean autoCancel) {
        objectAnimator.setAutoCancel(autoCancel);
    }
}
