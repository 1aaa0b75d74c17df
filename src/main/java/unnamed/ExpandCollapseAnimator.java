/*
 * Animates a view's height open from nearly zero to its measured height, or shut from its current
 * height until it is hidden. The default duration scales with the view's height in
 * density-independent pixels. Failures are logged rather than thrown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyretro.finance.common.CommonUtils;

public class ExpandCollapseAnimator {
    public static void expand(final View v, int... duration) {
        try {
            v.clearAnimation();
            // Measuring first gives the natural height that the expand animation grows toward.
            v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final int initialHeight = v.getMeasuredHeight();
            // The view starts at 1 pixel and is made visible, so it grows from almost nothing
            // instead of flashing at full size.
            v.getLayoutParams().height = 1;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    try {
                        // The final frame restores WRAP_CONTENT, so later content changes can
                        // still resize the view.
                        v.getLayoutParams().height = interpolatedTime == 1
                                ? ViewGroup.LayoutParams.WRAP_CONTENT
                                : (int) (initialHeight * interpolatedTime);
                        v.requestLayout();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "MISAViewUtility applyTransformation");
                    }

                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // Without an explicit duration, the height in dp is used as milliseconds. For example,
            // 300 px at density 2 gives 150 ms.
            a.setDuration(duration != null && duration.length > 0 ? duration[0] : (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));

            v.startAnimation(a);
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAViewUtility expand");
        }

    }

    public static void collapse(final View v, int... duration) {
        try {
            v.clearAnimation();
            // Collapse starts from the height of the last layout pass, not from a fresh measure.
            final int initialHeight = v.getMeasuredHeight();
            Animation a = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    try {
                        // At the end the view is hidden with GONE. Its layout height is left at
                        // the last frame's value, and expand resets it.
                        if (interpolatedTime == 1) {
                            v.setVisibility(View.GONE);
                        } else {
                            v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                            v.requestLayout();
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "MISAViewUtility applyTransformation");
                    }

                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(duration != null && duration.length > 0 ? duration[0] : (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
            v.startAnimation(a);
        } catch (Exception e) {
            CommonUtils.logException(e, "MISAViewUtility collapse");
        }

    }
}
