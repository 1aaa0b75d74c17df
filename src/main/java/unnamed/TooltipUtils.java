/*
 * Stateless static helpers that turn views into window or screen rectangles, convert dp to pixels,
 * detach global layout listeners and map a tooltip gravity to the side its arrow should point.
 * Nothing is cached, so each call reads the view's current location and measured size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

/**
 * Measuring and listener helpers for the tooltips.
 */
public final class TooltipUtils {

    /**
     * The private constructor blocks instances; only the static methods are used.
     */
    private TooltipUtils() {
    }

    public static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Uses the measured size, so the result is only meaningful after a measure pass. For
        // example, location (10, 20) with a measured size of 100 by 40 gives (10, 20, 110, 60).
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static RectF calculateRectOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Screen coordinates also include the window's own offset on the display.
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    public static float dpToPx(float dp) {
        // Reads the system density, not that of a given context; with density 2, 4 dp gives 8 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    /**
     * The arrow sits on the tooltip's side facing the anchor: a tooltip placed to the left of the
     * anchor points right, one placed above points down; centred tooltips point up.
     */
    public static int gravityToArrowDirection(int gravity) {
        // The raw gravity is matched without resolving layout direction; BOTTOM or any value
        // combining flags falls to the default.
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.START:
                return ArrowDrawable.RIGHT;
            case Gravity.RIGHT:
            case Gravity.END:
                return ArrowDrawable.LEFT;
            case Gravity.TOP:
                return ArrowDrawable.BOTTOM;
            default:
                return ArrowDrawable.TOP;
        }
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
