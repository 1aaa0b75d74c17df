/*
 * A BetterViewPager whose swiping can be switched off. While swipeEnabled is false, scroll queries
 * report false and touch events are neither intercepted nor handled.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import androidx.core.view.BetterViewPager;

public class SwipeableViewPager extends BetterViewPager {
    public boolean swipeEnabled = true;

    public SwipeableViewPager(Context context) {
        super(context);
    }

    public void setSwipeEnabled(boolean e) {
        this.swipeEnabled = e;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return swipeEnabled && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return swipeEnabled && super.canScrollVertically(direction);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while swipeEnabled is false lets child views keep touches the pager
        // would otherwise take.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
