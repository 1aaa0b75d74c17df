/*
 * Holds an animator update listener with X and Y scale factors that start at 1.0, meaning unscaled
 * until changed.
 */
package unnamed;

import android.animation.ValueAnimator;

public class ScaleAnimationState {
    public ValueAnimator.AnimatorUpdateListener listener;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public ScaleAnimationState(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }
}
