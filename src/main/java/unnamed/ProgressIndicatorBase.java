package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Reads the progress indicator attributes once, in the constructor. Subclasses implement
 * resetState.
 */
public abstract class ProgressIndicatorBase {

    // Indicator colors.
    public int[] indicatorColors = new int[0];
    // Track color; falls back to the first indicator color with disabledAlpha applied.
    public int trackColor;
    // Show and hide animation behaviors; 0 means no animation.
    public int showAnimationBehavior;
    public int hideAnimationBehavior;

    // Track thickness in pixels.
    public int trackThickness;
    // Track corner radius in pixels.
    public int trackCornerRadius;

    public ProgressIndicatorBase(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        int defaultTrackThickness =
                context
                        .getResources()
                        .getDimensionPixelSize(e85.mtrl_progress_track_thickness);

        // This array is read by both load methods below and is recycled only after they finish.
        TypedArray a =
                nv6.i(
                        context,
                        attrs,
                        ya5.BaseProgressIndicator,
                        defStyleAttr,
                        defStyleRes);
        trackThickness =
                f64.d(
                        context, a, ya5.BaseProgressIndicator_trackThickness, defaultTrackThickness);
        // Limit the track's radius to prevent it from being thicker than the track itself.
        int maxCornerRadius = trackThickness / 2;
        // With integer division, a thickness of 5 px caps the radius at 2 px.
        trackCornerRadius =
                Math.min(
                        f64.d(
                                context, a, ya5.BaseProgressIndicator_trackCornerRadius, 0),
                        maxCornerRadius);
        showAnimationBehavior =
                a.getInt(ya5.BaseProgressIndicator_showAnimationBehavior, 0);
        hideAnimationBehavior =
                a.getInt(ya5.BaseProgressIndicator_hideAnimationBehavior, 0);
        // Must run before loadTrackColor, which reads indicatorColors[0] when no track color is
        // set.
        loadIndicatorColors(context, a);
        loadTrackColor(context, a);
        a.recycle();
    }

    public final void loadIndicatorColors(Context context, TypedArray a) {
        // With no indicator color attribute, exactly one color is used. It falls back to white
        // when colorPrimary is not resolvable.
        if (!a.hasValue(ya5.BaseProgressIndicator_indicatorColor)) {
            // If no indicator color set, get the color from colorPrimary.
            indicatorColors =
                    new int[] {
                            d64.b(context, h75.colorPrimary, Color.WHITE)
                    };
            return;
        }
        // hasValue was checked above, so this lookup is expected to find a value.
        TypedValue value = a.peekValue(ya5.BaseProgressIndicator_indicatorColor);
        // Indicator color may be a single color value rather than an array resource.
        if (value.type != TypedValue.TYPE_REFERENCE) {
            indicatorColors =
                    new int[] {a.getColor(ya5.BaseProgressIndicator_indicatorColor, Color.WHITE)};
            return;
        }
        this.indicatorColors =
                context.getResources().getIntArray(a.getResourceId(ya5.BaseProgressIndicator_indicatorColor, -1));
        // An empty array resource is rejected, because loadTrackColor indexes element 0.
        if (indicatorColors.length == 0) {
            throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
        }
    }

    public final void loadTrackColor(Context context, TypedArray a) {
        if (a.hasValue(ya5.BaseProgressIndicator_trackColor)) {
            // Use the app defined trackColor if set.
            this.trackColor = a.getColor(ya5.BaseProgressIndicator_trackColor, Color.WHITE);
            return;
        }
        // Set default trackColor if needed.
        this.trackColor = indicatorColors[0];
        // By default the track color is the first indicator color with the theme's disabledAlpha applied.
        TypedArray tempArray =
                context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.disabledAlpha});
        // Uses 0.2 when the theme does not define disabledAlpha.
        float disabledAlpha = tempArray.getFloat(0, 0.2f);
        tempArray.recycle();
        // An alpha of 0.2 gives (int)(0.2 * 255) = 51.
        this.trackColor = d64.a(trackColor, (int) (disabledAlpha * 255));
    }

    public abstract void resetState();

    /**
     * Any nonzero behavior value counts as animated.
     */
    public boolean shouldShowWithAnimation() {
        return showAnimationBehavior != 0;
    }

    public boolean shouldHideWithAnimation() {
        return hideAnimationBehavior != 0;
    }
}
