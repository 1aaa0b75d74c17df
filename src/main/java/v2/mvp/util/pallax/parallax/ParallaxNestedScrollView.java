/*
 * Turns the first few children of this scroll view's content group into parallax layers. On every
 * scroll it moves each layer by a fraction of the scroll offset and can also fade it. The layers
 * are collected once, after inflation. onScrollChanged then walks them in child order, so the
 * first child moves fastest and each later one is slowed by a further factor of speedStep.
 */
package v2.mvp.util.pallax.parallax;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

import vn.com.cyretro.misafinancialbook.R;
import unnamed.ViewAnimator;

public class ParallaxNestedScrollView extends NestedScrollView {
    public int layerCount = 1;
    public float speedStep = 1.9f;
    public float baseSpeed = 1.9f;
    public float zoomFactor = -1f;
    public ArrayList<ViewAnimator> parallaxChildren = new ArrayList<>();

    public ParallaxNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public  ParallaxNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Reads four values from the ParallaxScroll styleable by index, with defaults 1.9, -1, 1.9 and
     * 1; the typed array must be recycled once read.
     */
    public void initAttributes(Context context, AttributeSet attrs){
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScroll);
        baseSpeed = styledAttributes.getFloat(3, 1.9f);
        zoomFactor = styledAttributes.getFloat(0, -1.0f);
        speedStep = styledAttributes.getFloat(2, 1.9f);
        layerCount = styledAttributes.getInt(4, 1);
        styledAttributes.recycle();
    }

    public  class  ParallaxChild extends ViewAnimator{
        public ParallaxChild(View child) {
            super(child);
        }

        @Override
        public void animateTranslationY(View child, float offset) {
            // Moves the view by the change since the last call, not by the full offset, because
            // offsetTopAndBottom is relative. With count 10 and offset 25.7, the view shifts 15
            // and count becomes 25; the fraction is dropped.
            int currentOffset = (int) offset;
            child.offsetTopAndBottom(currentOffset - count);
            count = currentOffset;
        }
    }

    /**
     * Wraps at most layerCount children of the first child, and only when that child is a
     * ViewGroup. Each call appends new wrappers for the same children.
     */
    public final void wrapChildViews() {
        if (getChildCount() > 0) {
            if (getChildAt(0) instanceof ViewGroup) {
                ViewGroup external = (ViewGroup) getChildAt(0);

                int numChildrenInLayer = Math.min(layerCount, external.getChildCount());

                for (int i = 0; i < numChildrenInLayer; i++) {
                    ParallaxChild parallaxChild = new ParallaxChild(external.getChildAt(i));
                    parallaxChildren.add(parallaxChild);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so that the content group and its children exist when the layers
        // are collected.
        wrapChildViews();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        float currentSpeed = baseSpeed;
        float currentZoomFactor = zoomFactor;
        for (ViewAnimator child : parallaxChildren) {
            // With baseSpeed and speedStep both 1.9 and t at 190, the first layer moves 100 and
            // the second moves 190/3.61, about 52.6.
            child.setTranslationY((t / currentSpeed));
            // The higher you go, the slower it appears to scroll.
            currentSpeed *= speedStep;

            // A zoomFactor of -1 turns fading off. Otherwise alpha is 100/(t*factor), and it is
            // full at the top. The factor is then divided by zoomFactor: with zoomFactor 2 and t
            // 100, the first layer gets 0.5 and the next, whose factor is now 1, gets 1.
            if (currentZoomFactor != -1f) {
                final float newAlpha = t <= 0 ? 1f : (100f / (t * currentZoomFactor));
                child.setAlpha(newAlpha);
                currentZoomFactor /= zoomFactor;
            }

            child.playAnimations();
        }
    }
}
