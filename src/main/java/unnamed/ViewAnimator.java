package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Applies alpha and vertical translation to a view held weakly. When useNative is true, values are
 * written straight to the view. Otherwise they are queued as animations that playAnimations
 * combines and applies at once. All calls do nothing once the view has been garbage collected.
 */
public abstract class ViewAnimator {
    /**
     * The flag is static, so switching it changes the mode for every instance.
     */
    public static boolean useNative = true;
    public List<Animation> animations = new ArrayList();
    public int count = 0;
    /**
     * A weak reference keeps this helper from holding the view in memory.
     */
    public WeakReference<View> view;

    public ViewAnimator(View view) {
        this.view = new WeakReference<>(view);
    }

    public synchronized void addAnimation(Animation animation) {
        this.animations.add(animation);
    }

    public synchronized void playAnimations() {
        View view = this.view.get();
        if (view != null) {
            // Passing true makes every queued animation share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            Iterator<Animation> it = this.animations.iterator();
            while (it.hasNext()) {
                Animation next = it.next();
                if (next != null) {
                    animationSet.addAnimation(next);
                }
            }
            // Zero duration with fillAfter applies each animation's end state instantly and keeps
            // it after the set ends.
            animationSet.setDuration(0L);
            animationSet.setFillAfter(true);
            view.setAnimation(animationSet);
            animationSet.start();
            // The queue is cleared only when the view still exists, so queued animations remain if
            // it has been collected.
            this.animations.clear();
        }
    }

    public void setAlpha(float f) {
        View view = this.view.get();
        if (view != null) {
            if (useNative) {
                view.setAlpha(f);
            } else {
                animateAlpha(view, f);
            }
        }
    }

    public void setTranslationY(float f) {
        View view = this.view.get();
        if (view != null) {
            if (useNative) {
                view.setTranslationY(f);
            } else {
                animateTranslationY(view, f);
            }
        }
    }

    public void animateAlpha(View view, float alpha) {
        // A from-to pair with equal values holds the view at that alpha.
        addAnimation(new AlphaAnimation(alpha, alpha));
    }

    public abstract void animateTranslationY(View view, float translationY);
}
