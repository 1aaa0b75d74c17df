/*
 * Stretches a header view inside an AppBarLayout when the user keeps pulling down with the bar
 * fully expanded, then shrinks it back when the gesture stops. On layout, the view tagged
 * "overScroll" is looked up once and the bar's and view's heights are recorded as the resting
 * baseline. Nested pre-scrolls at or beyond that height are diverted to stretchOverScroll instead
 * of the default behavior, and onStopNestedScroll calls animateBack. The fields carry the
 * accumulated pull distance, current scale and stretched bottom between these callbacks.
 */
package v2.mvp.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;


public class AppBarLayoutOverScrollViewBehavior extends AppBarLayout.Behavior {
    public View overScrollView;
    public boolean scrollStarted;

    public float overScrollDistance;
    public float overScrollScale;
    public int appBarHeight;
    public int targetBottom;
    public int overScrollHeight;

    public AppBarLayoutOverScrollViewBehavior() {
        super();
    }

    public AppBarLayoutOverScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initOverScroll(AppBarLayout abl) {
        // Turning off child clipping lets the scaled header draw beyond the bar's bounds.
        abl.setClipChildren(false);
        // Read after super.onLayoutChild has laid out the bar, so this is the resting height that
        // every stretch and reset returns to.
        appBarHeight = abl.getHeight();
        overScrollHeight = overScrollView.getHeight();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, final AppBarLayout abl, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, abl, layoutDirection);

        // Look up the view to stretch once, by its tag
        if (overScrollView == null) {
            overScrollView = parent.findViewWithTag("overScroll");

            if (overScrollView != null) {
                initOverScroll(abl);
            }
        }

        return result;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        this.scrollStarted = true;
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // Stretch the header while the app bar is at or beyond its full height
        if (overScrollView != null && ((dy < 0 && child.getBottom() >= appBarHeight) || ((dy > 0 && child.getBottom() > appBarHeight)))) {
            // Pulling down at full height, or pushing up while still stretched, both go here and
            // skip super, so the default behavior never sees these scroll events.
            stretchOverScroll(child, target, dy);
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        // A fast upward fling clears scrollStarted, so animateBack then snaps straight to rest
        // instead of animating.
        if (velocityY > 100) {
            scrollStarted = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    public final void stretchOverScroll(AppBarLayout abl, View target, int dy) {
        // A downward pull gives a negative dy, so the distance grows by its size and is capped at
        // 500; five moves of dy = -50 give 250 and a scale of 1.5, while upward moves can take the
        // distance below zero, where the scale stays at 1.0.
        overScrollDistance = Math.min(overScrollDistance + -dy, 500);
        overScrollScale = Math.max(1.0f, 1.0f + overScrollDistance / 500);
        overScrollView.setScaleX(overScrollScale);
        overScrollView.setScaleY(overScrollScale);

        // The bottom grows by half the header's height times the extra scale; a 400 px header at
        // scale 1.5 adds 200 * 0.5 = 100 px.
        targetBottom = appBarHeight + (int) ((overScrollHeight / 2) * (overScrollScale - 1));
        abl.setBottom(targetBottom);

        // Keeps the scrolling child pinned at its top while the header is stretched.
        target.setScrollY(0);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        animateBack(abl);
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    /**
     * when finger off the view, animate back to normal
     */
    public final void animateBack(AppBarLayout abl) {
        // Runs only after a stretch, and clears the distance first so the next pull starts from
        // zero.
        if (overScrollDistance > 0) {
            overScrollDistance = 0;
            if (scrollStarted) {
                ValueAnimator va = ValueAnimator.ofFloat(overScrollScale, 1.0f).setDuration(200);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float va = (float) animation.getAnimatedValue();
                        overScrollView.setScaleX(va);
                        overScrollView.setScaleY(va);

                        // Moves the bottom linearly from the stretched value back to appBarHeight
                        // in step with the 200 ms scale animation.
                        abl.setBottom((int) (targetBottom - (targetBottom - appBarHeight) * animation.getAnimatedFraction()));
                    }
                });
                va.start();
            } else {
                overScrollView.setScaleX(1.0f);
                overScrollView.setScaleY(1.0f);
                abl.setBottom(appBarHeight);
            }
        }
    }
}
