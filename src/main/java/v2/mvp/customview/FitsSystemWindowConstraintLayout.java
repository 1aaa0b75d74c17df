/*
 * When fitsSystemWindows is set, this ConstraintLayout lets content extend under the system bars
 * and then keeps children clear of the insets itself. The constructor installs an insets listener
 * that calls applyWindowInsets. That method forwards insets to children that fit system windows
 * themselves, and adds the inset to the margins of other children constrained to the parent,
 * starting from margins cached the first time each child is seen. onDraw paints statusBarDrawable
 * across the top inset. That drawable comes from the theme's colorPrimaryDark unless a setter
 * replaces it.
 */
package v2.mvp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.HashMap;
import java.util.Map;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.content.ContextCompat;

public class FitsSystemWindowConstraintLayout extends ConstraintLayout {

    /**
     * First-seen margins per child, stored as left, top, right, bottom. Adding insets to these
     * instead of to the current margins keeps repeated inset passes from stacking. This class
     * never removes entries.
     */
    public Map <View, int[]> originalMargins = new HashMap<>();
    public Drawable statusBarDrawable;
    public boolean drawStatusBar;
    /**
     * Insets from the latest applyWindowInsets call; onDraw reads the top inset from it to size
     * the band.
     */
    public WindowInsetsCompat lastInsets;

    public FitsSystemWindowConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitsSystemWindowConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (ViewCompat.getFitsSystemWindows(this)) {
            // The band is drawn only when the top inset is positive. The listener returns consumed
            // insets, so children that fit system windows receive insets only through the explicit
            // dispatch in applyWindowInsets.
            ViewCompat.setOnApplyWindowInsetsListener(this, new androidx.core.view.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    FitsSystemWindowConstraintLayout view = (FitsSystemWindowConstraintLayout) v;
                    view.applyWindowInsets(insets, insets.getSystemWindowInsetTop() > 0);
                    return insets.consumeSystemWindowInsets();
                }
            });
            // The layout-stable and fullscreen flags let this layout draw behind the status bar.
            // The top inset therefore has to be handled by child margins and the drawn band.
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            final TypedArray a = context.obtainStyledAttributes(new int[]{
                    android.R.attr.colorPrimaryDark});
            // recycle in finally releases the TypedArray even if reading the drawable throws.
            try {
                statusBarDrawable = a.getDrawable(0);
            } finally {
                a.recycle();
            }
        } else {
            statusBarDrawable = null;
        }
    }

    public void applyWindowInsets(WindowInsetsCompat insets, boolean drawStatusBar) {
        this.lastInsets = insets;
        this.drawStatusBar = drawStatusBar;
        // Drawing is enabled whenever a status bar band or a background must be painted; otherwise
        // onDraw would not be called.
        setWillNotDraw(!drawStatusBar && getBackground() == null);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // GONE children keep their margins untouched. The check on this layout skips every
            // child when it does not fit system windows.
            if (child.getVisibility() == GONE || !ViewCompat.getFitsSystemWindows(this)) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (ViewCompat.getFitsSystemWindows(child)) {
                ViewCompat.dispatchApplyWindowInsets(child, insets);
            } else {
                // Example: a child with top margin 16 constrained top-to-parent gets 16 + 24 = 40
                // for a top inset of 24. It stays at 40 on the next pass, because the cached 16 is
                // used again.
                int[] originalMarginsArray = originalMargins.get(child);
                if (originalMarginsArray == null) {
                    originalMarginsArray = new int[4];
                    originalMarginsArray[0] = lp.leftMargin;
                    originalMarginsArray[1] = lp.topMargin;
                    originalMarginsArray[2] = lp.rightMargin;
                    originalMarginsArray[3] = lp.bottomMargin;
                    originalMargins.put(child, originalMarginsArray);
                }

                // Only sides constrained to the parent are shifted; a side attached to a sibling
                // keeps its current margin.
                if (lp.leftToLeft == ConstraintSet.PARENT_ID) {
                    lp.leftMargin = originalMarginsArray[0] + insets.getSystemWindowInsetLeft();
                }
                if (lp.topToTop == ConstraintSet.PARENT_ID) {
                    lp.topMargin = originalMarginsArray[1] + insets.getSystemWindowInsetTop();
                }
                if (lp.rightToRight == ConstraintSet.PARENT_ID) {
                    lp.rightMargin = originalMarginsArray[2] + insets.getSystemWindowInsetRight();
                }
                if (lp.bottomToBottom == ConstraintSet.PARENT_ID) {
                    lp.bottomMargin = originalMarginsArray[3] + insets.getSystemWindowInsetBottom();
                }
            }

        }
        // Margins were changed in place on the LayoutParams, so a new layout pass is needed for
        // them to take effect.
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawStatusBar && statusBarDrawable != null) {
            // The band spans the full width from the top edge down to the top inset; without
            // stored insets the height is 0 and nothing is drawn.
            int height = lastInsets != null ? lastInsets.getSystemWindowInsetTop() : 0;
            if (height > 0) {
                statusBarDrawable.setBounds(0, 0, getWidth(), height);
                statusBarDrawable.draw(canvas);
            }
        }
    }

    public void setStatusBarBackground(int resId) {
        // A resource id of 0 sets the drawable to null, which stops onDraw from painting the band.
        // invalidate redraws with the new value.
        statusBarDrawable = resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null;
        invalidate();
    }

    /**
     * Sets a {@link Drawable} to be drawn in the inset area behind the status bar.
     * Note: Setting a color will replace the current drawable.
     *
     * @param bg Background drawable to draw behind the status bar
     */
    public void setStatusBarBackground(Drawable bg) {
        // Passing null turns the band off, because onDraw checks for a null drawable.
        statusBarDrawable = bg;
        invalidate();
    }

    /**
     * Gets the {@link Drawable} set to be drawn in the inset area behind the status bar
     * with {@link #setStatusBarBackground(Drawable)}.
     */
    public Drawable getStatusBarBackgroundDrawable() {
        return statusBarDrawable;
    }


    /**
     * Sets a {@link Drawable} to be drawn in the inset area behind the status bar.
     * Note: Setting a color will replace the current drawable.
     *
     * @param color Color to use as a background drawable to draw behind the status bar
     *              in 0xAARRGGBB format.
     */
    public void setStatusBarBackgroundColor(int color) {
        statusBarDrawable = new ColorDrawable(color);
        invalidate();
    }
}
