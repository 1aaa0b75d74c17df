/*
 * Records each transition target's visibility and on-screen centre under two property keys, then
 * reads them back with fallbacks for missing data. captureValues stores both values;
 * getVisibility, getCenterX and getCenterY read them from the same TransitionValues and return
 * defaults when capture did not run.
 */
package unnamed;

import android.view.View;

public abstract class VisibilityPropagation extends TransitionPropertyHandler {
    public static final String[] PROPERTY_NAMES = {
        "android:visibilityPropagation:visibility",
        "android:visibilityPropagation:center"
    };

    @Override
    public String[] getTransitionProperties() {
        return PROPERTY_NAMES;
    }

    @Override
    public void captureValues(TransitionValues transition) {
        View view = transition.view;
        // A visibility already captured under the visibility transition's key wins, so the view's
        // live visibility is used only when that entry is absent.
        Integer visibility = (Integer)transition.values.get(
            "android:visibility:visibility");
        if (visibility == null) {
            visibility = view.getVisibility();
        }
        transition.values.put("android:visibilityPropagation:visibility",
            visibility);

        // Center of the view on screen, including its translation
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Example: a left edge at screen x 100, translationX 10.4 and width 50 give centre x 100 +
        // 10 + 25 = 135; integer division drops the half pixel for odd widths.
        loc[0] += Math.round(view.getTranslationX());
        loc[0] += view.getWidth() / 2;
        loc[1] += Math.round(view.getTranslationY());
        loc[1] += view.getHeight() / 2;
        transition.values.put("android:visibilityPropagation:center", loc);
    }

    public int getVisibility(TransitionValues values) {
        if (values == null) {
            return View.GONE;
        }
        Integer visibility = (Integer)values.values.get(
            "android:visibilityPropagation:visibility");
        return (visibility == null) ? View.GONE : visibility;
    }

    public int getCenterX(TransitionValues values) {
        return getCenterCoordinate(values, 0);
    }

    public int getCenterY(TransitionValues values) {
        return getCenterCoordinate(values, 1);
    }

    /**
     * Index 0 is x and 1 is y; -1 marks missing values or a missing centre entry.
     */
    public static int getCenterCoordinate(TransitionValues values, int i) {
        if (values == null) {
            return -1;
        }
        int[] center = (int[])values.values.get("android:visibilityPropagation:center");
        if (center == null) {
            return -1;
        }
        return center[i];
    }
}
