package unnamed;

import android.animation.TimeInterpolator;

/**
 * Interpolator that returns one minus the value of a base interpolator.
 */
public class InvertedInterpolator implements TimeInterpolator {
    public final TimeInterpolator baseInterpolator;

    /**
     * Returns base itself when isInverted is set, otherwise a new interpolator that inverts base.
     *
     * @param isInverted       whether base is returned unchanged
     * @param baseInterpolator said interpolator
     */
    public static TimeInterpolator invertIf(boolean isInverted, TimeInterpolator baseInterpolator) {
        // Note the reversed sense: true returns base as is, false wraps it in an inverter.
        return isInverted
                ? baseInterpolator
                : new InvertedInterpolator(baseInterpolator);
    }

    /**
     * Construct a new inverted interpolator
     *
     * @param baseInterpolator the interpolator that will be flipped
     */
    public InvertedInterpolator(TimeInterpolator baseInterpolator) {
        this.baseInterpolator = baseInterpolator;
    }

    @Override
    public float getInterpolation(float input) {
        // Mirrors the curve; for example, a base value of 0.25 becomes 0.75, and 0 and 1 swap.
        return 1f - baseInterpolator.getInterpolation(input);
    }
}
