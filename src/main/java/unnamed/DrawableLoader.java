/*
 * Loads a drawable by resource id, trying the vector-capable loader first and falling back to a
 * theme-aware Resources lookup. vectorDrawablesEnabled is shared by all callers and turned off for
 * good once the loader class is missing. In the two-context variants, whether the caller's package
 * matches the drawable's package decides how an IllegalStateException is handled.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableLoader {
    public static volatile boolean vectorDrawablesEnabled = true;

    public static Drawable loadDrawableCompat(Context context, Context context2, int drawableId, Resources.Theme theme) {
        try {
            if (vectorDrawablesEnabled) {
                return loadAppCompatDrawable(context2, drawableId, theme);
            }
        }
        catch (NoClassDefFoundError ex) {
            // loader unavailable, use plain resources from now on
            vectorDrawablesEnabled = false;
        }
        catch (IllegalStateException ex2) {
            // Same package: the IllegalStateException propagates; for a foreign package the
            // drawable is fetched through ColorHelper instead.
            if (context.getPackageName().equals(context2.getPackageName())) {
                throw ex2;
            }
            return ColorHelper.getDrawable(context2, drawableId);
        }
        catch (Resources.NotFoundException ex3) {}
        // Reached when the flag is off or the resource was not found; a null theme becomes
        // context2's own theme.
        if (theme == null) {
            theme = context2.getTheme();
        }
        return loadResourcesDrawable(context2, drawableId, theme);
    }

    public static Drawable loadResourcesDrawable(Context context, int n, Resources.Theme theme) {
        return ResourcesDrawables.getDrawable(context.getResources(), n, theme);
    }

    public static Drawable loadAppCompatDrawable(Context context, int resourceId, Resources.Theme theme) {
        if (theme != null) {
            // Wraps the context so the lookup resolves against the given theme.
            context = new OverlayContextWrapper(context, theme);
        }
        return ResourceDrawableLoader.getDrawable(context, resourceId);
    }

    public static Drawable loadDrawable(Context context, int n, Resources.Theme theme) {
        return loadDrawableCompat(context, context, n, theme);
    }

    public static Drawable loadDrawableFor(Context context, Context context2, int n) {
        return loadDrawableCompat(context, context2, n, null);
    }
}
