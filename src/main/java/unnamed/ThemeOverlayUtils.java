/*
 * Finds a materialThemeOverlay in a view's attributes or default style and wraps the context in a
 * ThemedContext with it. Any android:theme or app theme in the same attributes is then applied on
 * top, so it wins over the overlay. A context already wrapped with the same overlay is returned as
 * is, so overlays do not stack.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemeOverlayUtils {

    /**
     * resolveThemeId reads by index, so android:theme must stay at 0 and the app theme at 1.
     */
    public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme,
            R.attr.theme};

    public static final int[] OVERLAY_ATTRS = new int[] {
            R.attr.materialThemeOverlay
    };

    public static int resolveThemeId(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        final int androidTheme = ta.getResourceId(0, 0);
        final int theme = ta.getResourceId(1, 0);
        ta.recycle();

        // android:theme is preferred. The result is 0 when neither attribute is set.
        return androidTheme != 0 ? androidTheme : theme;
    }

    public static int resolveOverlayId(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(set, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeId = a.getResourceId(0, 0);
        a.recycle();
        return themeId;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        boolean wrapped = false;
        int materialThemeOverlayId = resolveOverlayId(context, set, defStyleAttr, defStyleRes);
        if (context instanceof ThemedContext) {
            ThemedContext themedContext = (ThemedContext) context;
            int existingThemeOverlayId = themedContext.getThemeResId();
            wrapped = existingThemeOverlayId == materialThemeOverlayId;
        }
        if (materialThemeOverlayId != 0 && !wrapped) {
            Context overlayContext = new ThemedContext(context, materialThemeOverlayId);
            // The theme id is read with the original context, not the overlay one
            int themeId = ThemeOverlayUtils.resolveThemeId(context, set);
            if (themeId != 0) {
                Resources.Theme theme = overlayContext.getTheme();
                // force=true lets the view's theme override values the overlay set.
                theme.applyStyle(themeId, true);
            }
            return overlayContext;
        }
        return context;
    }
}
