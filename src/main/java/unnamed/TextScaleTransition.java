/*
 * Animates a TextView's scale between two scene states. Both capture overrides record the view's
 * scaleX under one key, and q builds a ValueAnimator from the recorded start and end scales that
 * sets both scaleX and scaleY on the end view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.Map;

public class TextScaleTransition extends Transition {

    private static final String PROPNAME_SCALE = "android:textscale:scale";

    /**
     * Only scaleX is recorded, and the animator later applies that value to both axes, so a scaleY
     * that differs from scaleX is not kept.
     */
    public final void captureTextScale(h77 transitionValues) {
        View view = transitionValues.b;
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textview = (TextView) view;
        transitionValues.a.put(PROPNAME_SCALE, textview.getScaleX());
    }

    @Override
    public void k(h77 transitionValues) {
        captureTextScale(transitionValues);
    }

    @Override
    public void h(h77 transitionValues) {
        captureTextScale(transitionValues);
    }

    @Override
    public Animator q(ViewGroup sceneRoot, h77 startValues, h77 endValues) {
        if (startValues == null || endValues == null ||
                !(startValues.b instanceof TextView) || !(endValues.b instanceof TextView)) {
            return null;
        }
        final TextView endTextView = (TextView) endValues.b;
        Map<String, Object> startTextSize = startValues.a;
        Map<String, Object> endTextSize = endValues.a;
        float startScale = 1.0f;
        // A missing scale counts as 1.0; for example, no start entry and an end of 1.5 animate
        // from 1.0 to 1.5. Equal scales return null, so no animator runs.
        if (startTextSize.get(PROPNAME_SCALE) != null) {
            startScale = (Float) startTextSize.get(PROPNAME_SCALE);
        }
        float endScale = 1.0f;
        if (endTextSize.get(PROPNAME_SCALE) != null) {
            endScale = (Float) endTextSize.get(PROPNAME_SCALE);
        }
        if (startScale == endScale) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Each frame writes the same value to both axes of the end view only.
                endTextView.setScaleX(value);
                endTextView.setScaleY(value);
            }
        });
        return animator;
    }
}
