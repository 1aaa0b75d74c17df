/*
 * Computes a start delay for one view in a transition from its distance to a centre point,
 * measured as a fraction of the scene root's diagonal. Appearing views get a positive delay and
 * all others a negative one. The result also scales with the transition duration and shrinks as
 * mPropagationSpeed grows.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class CircularPropagation extends VisibilityPropagation {

    /**
     * Divides the delay, so a value of 6 halves the delays given by the default 3.
     */
    public float mPropagationSpeed = 3f;

    @Override
    public long playTransition(ViewGroup sceneRoot, Transition transition, TransitionValues startValues,
                               TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        TransitionValues positionValues;
        int directionMultiplier = -1;
        // A view that was not visible at the start and has end values counts as appearing: its end
        // position is used with a multiplier of +1. Otherwise its start position is used with -1.
        if (endValues != null && getVisibility(startValues) != View.VISIBLE) {
            positionValues = endValues;
            directionMultiplier = 1;
        } else {
            positionValues = startValues;
        }
        int viewX = getCenterX(positionValues);
        int viewY = getCenterY(positionValues);
        Rect epicenter = transition.u();
        int epicenterX;
        int epicenterY;
        // When this call yields null, the centre of the scene root on screen is used instead.
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            epicenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) + sceneRoot.getTranslationX());
            epicenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) + sceneRoot.getTranslationY());
        }
        // Example: a 300x400 root has a 500 diagonal, so a view 250 px from the centre gives 0.5.
        float distanceFraction =
                distance(viewX, viewY, epicenterX, epicenterY) /
                        distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        long duration = transition.t();
        if (duration < 0) {
            // Fall back to 300 when no duration is set.
            duration = 300;
        }
        // With the 300 fallback and speed 3, a fraction of 0.5 gives 300 / 3 * 0.5 = 50 for an
        // appearing view and -50 otherwise.
        return Math.round(duration * directionMultiplier / mPropagationSpeed *
                distanceFraction);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }
}
