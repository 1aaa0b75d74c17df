/*
 * On each animation frame, onAnimationUpdate passes the animator and every view, in array order,
 * to one Updater. The static create methods pair an Updater with the views: one each for alpha,
 * uniform scale, X translation and Y translation. Each apply method casts the animated value to
 * Float, so the animator must produce float values. Any other type throws ClassCastException, and
 * a null value fails when unboxed.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * An animator update listener that applies the animated float value to a property
 * (alpha, scale or translation) of each of its views.
 */
public class PropertyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final Updater updater;
    public final View[] views;

    /**
     * The views array is stored as passed, not copied.
     */
    public PropertyUpdateListener(Updater updater, View... views) {
        this.updater = updater;
        this.views = views;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        for (View view : views) {
            updater.applyUpdate(animation, view);
        }
    }

    public static void applyAlpha(ValueAnimator animation, View view) {
        view.setAlpha((Float) animation.getAnimatedValue());
    }

    public static void applyScale(ValueAnimator animation, View view) {
        float scale = (Float) animation.getAnimatedValue();
        // One value drives both axes, so scaling stays uniform.
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public static void applyTranslationX(ValueAnimator animation, View view) {
        view.setTranslationX((Float) animation.getAnimatedValue());
    }

    public static void applyTranslationY(ValueAnimator animation, View view) {
        view.setTranslationY((Float) animation.getAnimatedValue());
    }

    public static PropertyUpdateListener createAlpha(View... views) {
        return new PropertyUpdateListener(PropertyUpdateListener::applyAlpha, views);
    }

    public static PropertyUpdateListener createScale(View... views) {
        return new PropertyUpdateListener(PropertyUpdateListener::applyScale, views);
    }

    public static PropertyUpdateListener createTranslationX(View... views) {
        return new PropertyUpdateListener(PropertyUpdateListener::applyTranslationX, views);
    }

    public static PropertyUpdateListener createTranslationY(View... views) {
        return new PropertyUpdateListener(PropertyUpdateListener::applyTranslationY, views);
    }

    public interface Updater {
        void applyUpdate(ValueAnimator animation, View view);
    }
}
