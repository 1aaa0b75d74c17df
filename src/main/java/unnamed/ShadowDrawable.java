/*
 * Helpers that enlarge a size to leave room for a shadow cast at 45 degrees; the drawable itself
 * reports translucent opacity.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45.0d));

    /**
     * Adds (1 − cos 45°) ≈ 0.2929 of shadowDp only when compensating, e.g. base 10 with shadow 4
     * gives about 11.17.
     */
    public static float adjustForShadow(float baseValue, float shadowDp, boolean needToCompensateShadow) {
        return needToCompensateShadow ? (float) (((double) baseValue) + ((1.0d - COS_45_DEGREES) * ((double) shadowDp))) : baseValue;
    }

    /**
     * Always scales by 1.5 first (10 becomes 15), then adds the same 0.2929 × shadowDp share only
     * when compensating, about 16.17 for shadow 4.
     */
    public static float adjustForShadowScaled(float baseValue, float shadowDp, boolean needToCompensateShadow) {
        return needToCompensateShadow ? (float) (baseValue * 1.5f + (1.0d - COS_45_DEGREES) * shadowDp) : baseValue * 1.5f;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
